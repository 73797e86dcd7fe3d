/*
 * Modal dialog for picking two colors: the top button edits buyColor, the bottom one edits
 * sellColor, and the panel between them shows a vertical gradient from one to the other. The color
 * fields are package-visible so the listeners can set them and GradientPanel can read them. Each
 * change is reported to the owner through onColorsChanged.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public final class ColorDialog extends JDialog {
	Color buyColor = Color.YELLOW;
	Color sellColor = Color.RED;
	final Repaintable owner;
	private JButton buyersButton;
	private JButton sellersButton;
	JPanel gradientPanel;

	public ColorDialog(JDialog parent, Repaintable owner) {
		super(parent, true);
		this.owner = owner;
		buyersButton = new JButton();
		sellersButton = new JButton();
		gradientPanel = new GradientPanel(this);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		buyersButton.setText("Buyers");
		sellersButton.setText("Sellers");
		gradientPanel.setBackground(new Color(255, 255, 255));
		gradientPanel.setPreferredSize(new Dimension(20, 128));
		getContentPane().setLayout(new BorderLayout(0, 5));
		add(buyersButton, BorderLayout.NORTH);
		add(gradientPanel, BorderLayout.CENTER);
		add(sellersButton, BorderLayout.SOUTH);
		// pack sets the size before centering uses it.
		pack();
		AboutDialogs.centerOnScreen(this);
		buyersButton.addActionListener(new BuyersListener(this));
		sellersButton.addActionListener(new SellersListener(this));
	}

}
