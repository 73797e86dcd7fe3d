package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

final class PopupTriggerListener extends MouseAdapter {
	private JPopupMenu popupMenu;
	
	PopupTriggerListener(ChartToolBar toolBar, JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}
	
	/**
	 * isPopupTrigger depends on the platform, so both press and release events are checked.
	 */
	@Override
    public final void mousePressed(MouseEvent e){
		this.showPopup(e);
	}
	@Override
    public final void mouseReleased(MouseEvent e){
		this.showPopup(e);
	}

	private void showPopup(MouseEvent e){
		if (e.isPopupTrigger()) {
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
