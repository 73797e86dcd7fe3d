/*
 * Restores the given frame from minimized to normal state and brings it to the front when the menu
 * item fires.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class FindWindowListener implements ActionListener {
	private JFrame frame;
	
	FindWindowListener(ChartToolBar toolBar, JFrame frame) {
		this.frame = frame;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		frame.setState( Frame.NORMAL );
		frame.toFront();
	}
}
