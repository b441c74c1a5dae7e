<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/report.tld" prefix="fr" %>
<%-- The reportlet WEB-INF/reportlets/example.cpt twice: as a page with its toolbar, and in the edit body. --%>
<fr:init id="example" reportlet="example.cpt">
	<fr:param name="title" value="East and West"/>
</fr:init>
<fr:init id="exampleEdit" reportlet="example.cpt" body="EDIT">
	<fr:param name="title" value="East and West"/>
</fr:init>
<html>
<head>
<title>Example report</title>
<link rel="stylesheet" type="text/css" href="ReportServer?op=resource&resource=/com/fr/web/core/reportPage.css">
<fr:head id="example"/>
<fr:head id="exampleEdit"/>
</head>
<body>
<fr:toolbar id="example"/>
<div class="toolbar">
	<fr:button id="example" type="pdf" caption="PDF"/>
	<fr:button id="example" type="excel" widget="button" caption="Excel"/>
</div>
<fr:body id="example"/>
<h3>Edit</h3>
<fr:body id="exampleEdit"/>
</body>
</html>
