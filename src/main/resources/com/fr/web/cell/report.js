/* One sheet of the workbook, read from a template's Report element: column widths, row heights
   and cells, laid out as a grid with column letters and row numbers. */
function JReport(element) {
	this.name = element.getAttribute("name");
	this.columnWidths = [];
	this.rowHeights = [];
	this.cells = {};
	this.columnCount = 0;
	this.rowCount = 0;
	var i, list = childElements(element, "ColumnWidth");
	for (i = 0; i < list.length; i++) {
		this.columnWidths[intAttribute(list[i], "i", 0)] = intAttribute(list[i], "v", 72);
	}
	list = childElements(element, "RowHeight");
	for (i = 0; i < list.length; i++) {
		this.rowHeights[intAttribute(list[i], "i", 0)] = intAttribute(list[i], "v", 19);
	}
	list = childElements(element, "C");
	for (i = 0; i < list.length; i++) {
		var cell = new JCell(list[i]);
		this.cells[cell.column + "," + cell.row] = cell;
		this.columnCount = Math.max(this.columnCount, cell.column + cell.columnSpan);
		this.rowCount = Math.max(this.rowCount, cell.row + cell.rowSpan);
	}
}

/* The cell whose top left corner is at column, row, or null. */
JReport.prototype.getCell = function(column, row) {
	var cell = this.cells[column + "," + row];
	return cell == null ? null : cell;
};

/* Keeps text as the value of the cell at column, row, making the cell when there is none. */
JReport.prototype.setCellText = function(column, row, text) {
	var cell = this.getCell(column, row);
	if (cell == null) {
		cell = this.cells[column + "," + row] = {column: column, row: row, columnSpan: 1, rowSpan: 1};
	}
	cell.text = text;
};

/* A table of the cells: a header row of column letters, then each row after its number. */
JReport.prototype.createTable = function() {
	var table = document.createElement("table");
	table.style.borderCollapse = "collapse";
	table.style.tableLayout = "fixed";
	var body = document.createElement("tbody");
	table.appendChild(body);
	var tr = document.createElement("tr");
	tr.appendChild(createHeader("", 30));
	for (var c = 0; c < this.columnCount; c++) {
		tr.appendChild(createHeader(columnName(c), this.columnWidths[c] == null ? 72 : this.columnWidths[c]));
	}
	body.appendChild(tr);
	var covered = {};
	for (var r = 0; r < this.rowCount; r++) {
		tr = document.createElement("tr");
		tr.style.height = (this.rowHeights[r] == null ? 19 : this.rowHeights[r]) + "px";
		tr.appendChild(createHeader(String(r + 1), 30));
		for (c = 0; c < this.columnCount; c++) {
			if (covered[c + "," + r]) {
				continue;
			}
			var td = document.createElement("td");
			td.style.border = "1px solid #C0C0C0";
			td.style.padding = "0";
			var cell = this.getCell(c, r);
			if (cell != null) {
				td.colSpan = cell.columnSpan;
				td.rowSpan = cell.rowSpan;
				for (var sr = r; sr < r + cell.rowSpan; sr++) {
					for (var sc = c; sc < c + cell.columnSpan; sc++) {
						covered[sc + "," + sr] = true;
					}
				}
			}
			td.appendChild(createCellEditor(this, c, r));
			tr.appendChild(td);
		}
		body.appendChild(tr);
	}
	return table;
};

/* A header cell of the grid with its text and width. */
function createHeader(text, width) {
	var th = document.createElement("th");
	th.style.width = width + "px";
	th.style.border = "1px solid #C0C0C0";
	th.style.background = "#F0F0F0";
	th.style.fontWeight = "normal";
	th.appendChild(document.createTextNode(text));
	return th;
}
