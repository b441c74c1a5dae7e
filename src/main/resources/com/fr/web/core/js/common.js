/* Client functions of the report pages; ${ServletURL} is filled in by the server. */
var FR_SERVLET = "${ServletURL}";

/* Returns the current page's URL asking for page pn. */
function showPage(pn) {
	var url = window.location.href.replace(/#.*$/, "");
	if (/[?&]pn=\d*/.test(url)) {
		return url.replace(/([?&]pn=)\d*/, "$1" + pn);
	}
	return url + (url.indexOf("?") < 0 ? "?" : "&") + "pn=" + pn;
}

function openDialog(name, sessionID, pn) {
	var url = FR_SERVLET + "?op=dialog_" + name + "&sessionID=" + sessionID;
	if (pn != null) {
		url += "&pn=" + pn;
	}
	window.open(url, "fr_dialog_" + name, "width=460,height=360,resizable=yes,scrollbars=yes");
}

function exportReport(sessionID) {
	openDialog("export", sessionID);
}

function email(sessionID) {
	openDialog("email", sessionID);
}

function printServer(sessionID, pn) {
	openDialog("print", sessionID, pn);
}

/* Prints through the PDF reader plug-in: the server answers with the OBJECT that loads the PDF. */
function printPDF(sessionID) {
	var request = new XMLHttpRequest();
	request.open("GET", FR_SERVLET + "?op=fr_pdfprint&sessionID=" + sessionID + "&frandom=" + Math.random(), true);
	request.onreadystatechange = function() {
		if (request.readyState == 4 && request.status == 200) {
			var div = document.getElementById("fr_pdfprint");
			if (div == null) {
				div = document.createElement("div");
				div.id = "fr_pdfprint";
				document.body.appendChild(div);
			}
			div.innerHTML = request.responseText;
		}
	};
	request.send(null);
}
