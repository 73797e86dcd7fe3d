package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final class ToolTipHeader extends JTableHeader {
	private String[] toolTips;
	
	/**
	 * Creates a header that shows a tooltip for each column,
	 * taken from tips by model column index.
	 * @param model
	 * @param headers
	 * @param tips
	 */
	public ToolTipHeader(TableColumnModel model, String[] headers, String[] tips) {
		super(model);
		this.toolTips = tips;
		// headers may not be longer than the model's column count, or getColumn throws.
		for (int i=0; i < headers.length; ++i) {
			TableColumn column = model.getColumn(i);
			column.setHeaderValue(headers[i]);
		}
	}
	
	@Override
	final public String getToolTipText(MouseEvent e) {
		java.awt.Point p = e.getPoint();
		int index = columnAtPoint(p);
		// Tips follow the model index, so they stay with columns the user reorders. A point off
		// any column gives -1 and falls back to the default.
		int realIndex = getTable().convertColumnIndexToModel(index);
		if (realIndex >= 0 && realIndex < this.toolTips.length) { 
			return this.toolTips[realIndex];
		}
		else {
			return super.getToolTipText(e);
		}
	}
}
