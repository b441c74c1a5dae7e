/* One cell of a sheet, read from a template's C element: its place, span and the text shown. */
function JCell(element) {
	this.column = intAttribute(element, "c", 0);
	this.row = intAttribute(element, "r", 0);
	this.columnSpan = intAttribute(element, "cs", 1);
	this.rowSpan = intAttribute(element, "rs", 1);
	var values = childElements(element, "O");
	this.text = values.length > 0 ? cellText(values[0]) : "";
}

/* The text of a value: a data column as "ds.column", any other value as its own text
   (a string, a number, a formula). */
function cellText(value) {
	var attributes = childElements(value, "Attributes");
	if (attributes.length > 0 && attributes[0].getAttribute("dsName") != null) {
		var column = attributes[0].getAttribute("columnName");
		return attributes[0].getAttribute("dsName") + "."
				+ (column != null ? column : "#" + (intAttribute(attributes[0], "columnIndex", 0) + 1));
	}
	return value.textContent.replace(/^\s+|\s+$/g, "");
}
