/*
 * Modal product-key dialog that records its outcome in status for getStatus to return once the
 * dialog closes. Pressing Activate with a key that LicenseManager accepts closes it with status 1.
 * Cancel/Exit closes it with 0, and closing the window frame disposes it while status stays 0. The
 * constructor prefills the key field with the stored key when the activation library reports that
 * key valid.
 */
package unnamed;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.net.URI;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;

import turboactivate.TurboActivate;

public final class ActivationDialog
    extends JDialog {

    private JButton activateButton;
    private JButton cancelButton;
    /**
     * Package-private so ActivateButtonListener can read the typed key.
     */
    JTextField productKeyField;
    private JTextArea productInfoArea;
    /**
     * 0 means cancelled or closed; the activate path sets 1, and the log in closeWithStatus prints
     * any non-zero value as OK.
     */
    private int status = 0;
    /**
     * Only picks the button caption, Cancel or Exit; both captions run the same close with status
     * 0.
     */
    private final boolean cancelAllowed;
    private JButton buyNowButton;
    /**
     * Shared with BuyNowListener, which opens it in the desktop browser.
     */
    static final URI PRICING_URL = URI.create("http://www.vendor.example/pricing/");

    public ActivationDialog(Frame parent, boolean allowCancel, boolean wasExpired) {
        super(parent, true);
        cancelAllowed = allowCancel;
        // Reads the parent's icon, so a null parent throws here.
        setIconImage(parent.getIconImage());
        // 2 is DISPOSE_ON_CLOSE: closing by the frame disposes the dialog without going through
        // closeWithStatus.
        setDefaultCloseOperation(2);
        activateButton = new JButton();
        cancelButton = new JButton();
        productKeyField = new JTextField();
        productInfoArea = new JTextArea();
        buyNowButton = new JButton();

        setTitle("Activation - MarketView");
        setResizable(false);

        activateButton.setText("Activate");
        activateButton.addActionListener(new ActivateButtonListener(this));

        if (cancelAllowed) {
            cancelButton.setText("Cancel");
        } else {
            cancelButton.setText("Exit");
        }

        cancelButton.addActionListener(new CancelActivationListener(this));

        // The key field and info text use the look-and-feel label font so they match the
        // surrounding labels.
        Font f = UIManager.getFont("Label.font");
        productKeyField.setText("");
        productKeyField.setFont(f);
        productKeyField.setToolTipText("The product key looks like this: XXXX-XXXX-XXXX-XXXX-XXXX-XXXX-XXXX");

        // Styled as borderless, transparent, read-only, non-focusable wrapped text, so it reads as
        // a label rather than an input.
        productInfoArea.setFont(f);
        productInfoArea.setEditable(false);
        productInfoArea.setLineWrap(true);
        productInfoArea.setRows(3);
        productInfoArea.setText("Enter your product key exactly as it appears in the email you received after ordering MarketView and click Activate. ");
        productInfoArea.setWrapStyleWord(true);
        productInfoArea.setBorder(null);
        productInfoArea.setFocusable(false);
        productInfoArea.setMargin(new Insets(0, 0, 0, 0));
        productInfoArea.setOpaque(false);

        buyNowButton.setText("Buy Now");
        buyNowButton.setName("buyButton");
        buyNowButton.addActionListener(new BuyNowListener(this));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally: Cancel at the left (80 px), a stretchable gap, then Buy Now and Activate
        // (94 px). The info text and key field below them span the width at a preferred 351 px.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 61, Short.MAX_VALUE).addComponent(buyNowButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(activateButton, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)).addComponent(productInfoArea, GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE).addComponent(productKeyField, GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE)).addContainerGap()));

        // 0 is SwingConstants.HORIZONTAL: the three buttons are given one shared width, the
        // largest of their preferred widths.
        layout.linkSize(0, new java.awt.Component[]{buyNowButton, cancelButton, activateButton});

        // Vertically: the info text at its preferred height, then the key field, a stretchable gap
        // of preferred 25 px, and the three buttons on one baseline.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addComponent(productInfoArea, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(productKeyField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 25, Short.MAX_VALUE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(cancelButton).addComponent(activateButton).addComponent(buyNowButton)).addContainerGap()));

        // Pressing Enter triggers Activate.
        getRootPane().setDefaultButton(activateButton);

        pack();

        // Hidden only after pack(), so the window keeps the size computed with the button present.
        buyNowButton.setVisible(false);

        // Any failure from the activation library is printed and ignored, leaving the field empty.
        try {
            Log.debug("Getting existing product key = ");
            if (TurboActivate.IsProductKeyValid()) {
                Log.debug("Valid");
                productKeyField.setText(TurboActivate.GetPKey());

            } else {
                Log.debug("Not valid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read after the modal dialog returns: 1 after a successful activation, 0 otherwise.
     */
    public final int getStatus() {
        return status;
    }

    /**
     * Sets status before dispose() so the value is in place when the modal setVisible call
     * returns.
     */
    final void closeWithStatus(int status) {
        Log.debug(new StringBuilder("Closing activation form with status: ").append(status != 0 ? "OK" : "Cancel").toString());
        this.status = status;
        dispose();
    }
}
