<%@ taglib uri="/WEB-INF/report.tld" prefix="fr" %>
<html><head>
<fr:init id="r1" reportlet="demo.cpt"><fr:param name="x" value="1"/></fr:init>
<fr:head id="r1"/>
</head><body>
<fr:toolbar id="r1"/>
<fr:button id="r1" type="next" caption="Next page"/>
<fr:body id="r1"/>
</body></html>
