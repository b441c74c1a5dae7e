/* Asks url with XMLHttpRequest and passes the answer's XML document to callback (null on failure). */
function ajaxGetXML(url, callback) {
	var request = new XMLHttpRequest();
	request.open("GET", url, true);
	request.onreadystatechange = function() {
		if (request.readyState == 4) {
			callback(request.status == 200 ? request.responseXML : null);
		}
	};
	request.send(null);
}
