/* The edit body: a workbook shown in the element of the given id, and openReport, which loads
   the report of a URL into the page's jWorkBook. */
function JWorkBook(id) {
	this.div = document.getElementById(id);
	this.reports = [];
}

/* Reads the template XML, a workbook of sheets or one sheet, and lays each sheet out as a grid. */
JWorkBook.prototype.load = function(doc) {
	var sheets = childElements(doc.documentElement, "Report");
	if (sheets.length == 0) {
		sheets = [doc.documentElement];
	}
	this.div.innerHTML = "";
	this.reports = [];
	for (var i = 0; i < sheets.length; i++) {
		var report = new JReport(sheets[i]);
		this.reports.push(report);
		if (report.name) {
			var title = document.createElement("div");
			title.appendChild(document.createTextNode(report.name));
			this.div.appendChild(title);
		}
		this.div.appendChild(report.createTable());
	}
};

/* Loads the report of url into jWorkBook; the loading box shows meanwhile. */
function openReport(url) {
	var loading = document.getElementById("loading");
	if (loading != null) {
		loading.style.display = "";
	}
	ajaxGetXML(url, function(doc) {
		if (loading != null) {
			loading.style.display = "none";
		}
		if (doc != null) {
			jWorkBook.load(doc);
		}
	});
}

/* The head tag's generateJWorkBook, written after these scripts, runs once the page has loaded. */
function startJWorkBook() {
	generateJWorkBook();
}
if (window.addEventListener) {
	window.addEventListener("load", startJWorkBook, false);
} else {
	window.attachEvent("onload", startJWorkBook);
}
