/* Helpers of the edit body's scripts. */

/* The name of column index 0, 1, ...: A, B, ..., Z, AA, ... */
function columnName(index) {
	var name = "";
	for (index++; index > 0; index = Math.floor((index - 1) / 26)) {
		name = String.fromCharCode(65 + (index - 1) % 26) + name;
	}
	return name;
}

/* The child elements of node that have the tag name. */
function childElements(node, tagName) {
	var list = [];
	for (var child = node.firstChild; child != null; child = child.nextSibling) {
		if (child.nodeType == 1 && child.nodeName == tagName) {
			list.push(child);
		}
	}
	return list;
}

/* An attribute as a number, or def when it is not there. */
function intAttribute(element, name, def) {
	var value = element.getAttribute(name);
	return value == null || value == "" ? def : parseInt(value, 10);
}
