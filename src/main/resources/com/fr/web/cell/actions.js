/* The editing of the grid: each cell is a text field, and a changed text is kept in the sheet. */
function createCellEditor(report, column, row) {
	var cell = report.getCell(column, row);
	var input = document.createElement("input");
	input.type = "text";
	input.name = columnName(column) + (row + 1);
	input.setAttribute("value", cell == null ? "" : cell.text);
	input.style.width = "100%";
	input.style.border = "0";
	input.style.boxSizing = "border-box";
	input.onchange = function() {
		report.setCellText(column, row, input.value);
	};
	return input;
}
