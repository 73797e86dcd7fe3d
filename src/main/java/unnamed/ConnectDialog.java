/*
 * Modal dialog that edits host, port and client id, each backed by a Setting with a default value.
 * Its buttons route through small listener classes: OK runs confirm, Cancel runs cancel, and Reset
 * restores the defaults and reloads the fields. A confirm that passes every check publishes the
 * values in static fields and sets accepted. A one-time window listener moves focus to OK on first
 * activation.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class ConnectDialog extends JDialog {
   Setting hostSetting = new Setting("tws_host", "localhost");
   Setting portSetting = new Setting("tws_port", "7496");
   Setting clientIdSetting = new Setting("tws_client_id", "0");
   private JTextField hostField = new JTextField();
   private JTextField portField = new JTextField();
   private JTextField clientIdField = new JTextField();
   JButton okButton = new JButton("OK");
   private JButton cancelButton = new JButton("Cancel");
   private JButton resetButton = new JButton("Reset");
   /**
    * Static, so the last confirmed values are shared by all instances and can be read without a
    * dialog reference.
    */
   public static String host;
   public static int port;
   public static int clientId;
   /**
    * True only after confirm passes every check; cancel and each new confirm attempt clear it
    * first.
    */
   public boolean accepted = false;

   public ConnectDialog(Frame frame) {
      // Modal, so setVisible(true) blocks the caller until confirm or cancel hides the dialog.
      super(frame, true);
      this.loadSettings();
      this.okButton.addActionListener(new OkButtonListener(this));
      this.cancelButton.addActionListener(new CancelButtonListener(this));
      this.resetButton.addActionListener(new ResetButtonListener(this));
      this.okButton.setPreferredSize(new Dimension(80, 25));
      this.cancelButton.setPreferredSize(new Dimension(80, 25));
      this.resetButton.setPreferredSize(new Dimension(80, 25));
      JPanel gridPanel = new JPanel(new GridLayout(2, 2, 0, 10));
      JPanel[][] cells = new JPanel[2][2];

      for(int row = 0; row < 2; ++row) {
         for(int col = 0; col < 2; ++col) {
            cells[row][col] = new JPanel();
            gridPanel.add(cells[row][col]);
         }
      }

      cells[0][1].add(this.resetButton);
      cells[1][0].add(this.okButton);
      cells[1][1].add(this.cancelButton);
      JPanel fieldsPanel = new JPanel();
      fieldsPanel.setLayout(new GridLayout(0, 1, 5, 5));
      fieldsPanel.add(new JLabel("IP Address"));
      fieldsPanel.add(this.hostField);
      fieldsPanel.add(new JLabel("Port"));
      fieldsPanel.add(this.portField);
      fieldsPanel.add(new JLabel("Client ID"));
      fieldsPanel.add(this.clientIdField);
      this.getContentPane().add(fieldsPanel, BorderLayout.NORTH);
      this.getContentPane().add(gridPanel, BorderLayout.SOUTH);
      this.setTitle("Connect");
      this.setLocationRelativeTo(frame);
      this.pack();
      this.setResizable(false);
      this.addWindowListener(new ConnectFocusListener(this));
   }

   /**
    * Checks host, then port, then client id, stopping at the first bad field with a message and
    * leaving the dialog open.
    */
   final void confirm() {
      this.accepted = false;
      ConnectDialog.host = this.hostField.getText();
      if (ConnectDialog.host.isEmpty()) {
         Dialogs.showMessage(this, "'IP Address' field can't be empty.");
      } else {
         // The host is stored before the port is parsed, so a bad port still keeps the new host
         // setting.
         this.hostSetting.set(ConnectDialog.host);
         try {
            // Integer.parseInt rejects text such as "74x6" or an empty field, which lands in the
            // catch and aborts the confirm.
            ConnectDialog.port = Integer.parseInt(this.portField.getText());
            this.portSetting.set(this.portField.getText());
         } catch (Exception ex) {
            Dialogs.showMessage(this, "'Port' field is not valid.");
            return;
         }

         try {
            ConnectDialog.clientId = Integer.parseInt(this.clientIdField.getText());
            this.clientIdSetting.set(this.clientIdField.getText());
         } catch (Exception ex) {
            Dialogs.showMessage(this, "'Client ID' field is not valid.");
            return;
         }

         this.accepted = true;
         this.setVisible(false);
      }
   }

   final void cancel() {
      this.accepted = false;
      this.setVisible(false);
   }

   /**
    * Copies the stored setting values into the text fields, both at construction and after Reset.
    */
   final void loadSettings() {
      this.hostField.setText(this.hostSetting.value);
      this.portField.setText(this.portSetting.value);
      this.clientIdField.setText(this.clientIdSetting.value);
   }
}
