/*
 * Builds a fixed-size dialog of four titled panels (trading, orders display, data display, sounds)
 * plus Close and Save buttons, each panel laid out with its own GroupLayout. The constructor runs
 * in a set order: create widgets, set texts, lay out, pack, create the ColorDialog, load each
 * option from Settings with a per-key default, and only then attach listeners. Most listeners call
 * applyChanges, which asks the Repaintable owner to refresh. Callers read the current choices
 * through the getters, which query the widgets directly rather than a cached copy.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public final class ViewConfigDialog extends EscapeDialog
{
    /**
     * Receives every applyChanges call as refreshView, and is also handed to the ColorDialog built
     * in the constructor.
     */
    private Repaintable        owner;
    /**
     * Parallel to tickValues: the combo shows tickLabels[i] at index i and getPriceIncrement
     * returns tickValues[i]. Both arrays must therefore keep the same length (eight) and order,
     * and the Settings clamp uses tickLabels.length - 1 as the top index.
     */
    private final String[]     tickLabels = { "1  ticks", "2  ticks", "3  ticks", "4  ticks", "5  ticks", "10 ticks", "20 ticks", "<none>" };
    private final int[]        tickValues = { 1, 2, 3, 4, 5, 10, 20, 1000000 };
    private JButton            closeButton;
    private JButton            saveButton;
    /**
     * The widget members without private are read and changed directly by the listener classes,
     * for example OneClickListener toggling workingOrdersBox and orderSizeField, so they cannot
     * become private without changing those classes.
     */
    JCheckBox                  cancelledOrdersBox;
    JCheckBox                  oneClickBox;
    JCheckBox                  enableSoundsBox;
    JCheckBox                  executedOrdersBox;
    JCheckBox                  executionsBox;
    JCheckBox                  selectAllBox;
    JCheckBox                  workingOrdersBox;
    JCheckBox                  ordersQueueBox;
    JCheckBox                  marketTradesBox;
    private JLabel             priceDisplayLabel;
    JComboBox                  priceIncrementCombo;
    JCheckBox                  localTimeBox;
    JCheckBox                  splitVolumesBox;
    private JButton            colorButton;
    private JLabel             orderSizeLabel;
    private JPanel             ordersPanel;
    private JPanel             dataPanel;
    private JPanel             soundsPanel;
    private JPanel             tradingPanel;
    /**
     * Editable only while oneClickBox is selected: it starts read-only, OneClickListener ties its
     * editability to the checkbox, and validateOrderSize locks it again on bad input.
     */
    JTextField                 orderSizeField;
    /**
     * Holds buyColor and sellColor, which the constructor may overwrite from Settings and which
     * getBuyColor and getSellColor return.
     */
    ColorDialog                colorSettings;

    public ViewConfigDialog (JFrame parent, Repaintable owner)
    {
        super(parent, true);

        this.owner = owner;

        // Every widget is created before any text, layout or listener is set, because the
        // GroupLayout blocks below refer to all of them.
        ordersPanel = new JPanel();
        selectAllBox = new JCheckBox();
        // Italic sets the select-all box apart from the individual order-display options listed
        // beneath it.
        selectAllBox.setFont(selectAllBox.getFont().deriveFont(Font.ITALIC));
        executedOrdersBox = new JCheckBox();
        cancelledOrdersBox = new JCheckBox();
        executionsBox = new JCheckBox();
        workingOrdersBox = new JCheckBox();
        ordersQueueBox = new JCheckBox();
        marketTradesBox = new JCheckBox();
        dataPanel = new JPanel();
        priceDisplayLabel = new JLabel();
        // The model is built straight from tickLabels, so combo indices line up with tickValues.
        priceIncrementCombo = new JComboBox(new DefaultComboBoxModel(tickLabels));
        localTimeBox = new JCheckBox();
        splitVolumesBox = new JCheckBox();
        colorButton = new JButton();
        tradingPanel = new JPanel();
        oneClickBox = new JCheckBox();
        orderSizeLabel = new JLabel();
        orderSizeField = new JTextField();
        closeButton = new JButton();
        saveButton = new JButton();
        soundsPanel = new JPanel();
        enableSoundsBox = new JCheckBox();

        // Closing through the window decoration disposes the dialog, whereas the Close button
        // (CloseButtonListener) only hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        ordersPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Orders display"));

        selectAllBox.setText("Select all / none");

        executedOrdersBox.setText("Executed orders");

        cancelledOrdersBox.setText("Cancelled orders");

        executionsBox.setText("Executions");

        workingOrdersBox.setText("Working orders");

        ordersQueueBox.setText("Orders queue");
        ordersQueueBox.setToolTipText("Pessimistic approximation for FIFO matching");

        GroupLayout ordersLayout = null;
        {
            ordersLayout = new GroupLayout(ordersPanel);
            ordersPanel.setLayout(ordersLayout);
            // All six order checkboxes share one leading-aligned column with default container
            // gaps on both sides, so the order of addComponent here does not affect placement.
            ordersLayout.setHorizontalGroup(ordersLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                                addGroup(ordersLayout.createSequentialGroup().
                                                                      addContainerGap().
                                                                      addGroup(ordersLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                                                                    addComponent(selectAllBox).
                                                                                    addComponent(workingOrdersBox).
                                                                                    addComponent(executedOrdersBox).
                                                                                    addComponent(cancelledOrdersBox).
                                                                                    addComponent(executionsBox).
                                                                                    addComponent(ordersQueueBox)).addContainerGap()));

            // The vertical sequence sets the on-screen order: select-all, working, executed,
            // cancelled, executions, then orders queue, each separated by an unrelated-size gap.
            // This order differs from the creation order above.
            ordersLayout.setVerticalGroup(ordersLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                              addGroup(ordersLayout.createSequentialGroup().
                                                                    addComponent(selectAllBox).
                                                                    addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
                                                                    addComponent(workingOrdersBox).
                                                                    addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
                                                                    addComponent(executedOrdersBox).
                                                                    addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
                                                                    addComponent(cancelledOrdersBox).
                                                                    addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
                                                                    addComponent(executionsBox).
                                                                    addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
                                                                    addComponent(ordersQueueBox)));
        }

        dataPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Data display"));

        marketTradesBox.setText("Market's trades");

        colorButton.setText("color");

        priceDisplayLabel.setText("Price display");

        localTimeBox.setText("Use local time");

        splitVolumesBox.setText("Split volume bars");

        {
            // Gives the color button the combo's preferred width at its own height, so the two
            // right-hand controls in the data panel form one column of equal width.
            Dimension dim = colorButton.getPreferredSize();
            dim.setSize(priceIncrementCombo.getPreferredSize().getWidth(), dim.getHeight());
            colorButton.setPreferredSize(dim);
        }

        GroupLayout dataLayout = null;
        {
            dataLayout = new GroupLayout(dataPanel);
            dataPanel.setLayout(dataLayout);
            // Two rows each pair a left item with a right-hand control, separated by a gap that
            // can grow without bound (minimum 1 on the first row, 10 on the second). This pushes
            // the color button and the combo to the right edge. The local-time and split-volume
            // boxes stand alone below.
            dataLayout.setHorizontalGroup(dataLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                              addGroup(dataLayout.createSequentialGroup().addContainerGap().
                                                                  addGroup(dataLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                                                               addGroup(dataLayout.createSequentialGroup().
                                                                                                   addComponent(marketTradesBox).
                                                                                                   addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 1, Short.MAX_VALUE).
                                                                                                   addComponent(colorButton,
                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                GroupLayout.PREFERRED_SIZE)).
                                                                               addGroup(dataLayout.createSequentialGroup().addComponent(priceDisplayLabel).
                                                                                                   addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 10, Short.MAX_VALUE).
                                                                                                   addComponent(priceIncrementCombo,
                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                GroupLayout.PREFERRED_SIZE)).
                                                                               addComponent(localTimeBox).addComponent(splitVolumesBox)).
                                                                  addContainerGap()));

            // Passing PREFERRED_SIZE as minimum and maximum with 25 as the preferred size pins the
            // color button and combo at 25 pixels high. Baseline alignment keeps each on the same
            // text line as its label.
            dataLayout.setVerticalGroup(dataLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                            addGroup(dataLayout.createSequentialGroup().
                                                                addGroup(dataLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                                                                             addComponent(marketTradesBox).
                                                                             addComponent(colorButton,
                                                                                          GroupLayout.PREFERRED_SIZE,
                                                                                          25,
                                                                                          GroupLayout.PREFERRED_SIZE)).
                                                                addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
                                                                addGroup(dataLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                                                                             addComponent(priceDisplayLabel).
                                                                             addComponent(priceIncrementCombo,
                                                                                          GroupLayout.PREFERRED_SIZE,
                                                                                          25,
                                                                                          GroupLayout.PREFERRED_SIZE)).
                                                                addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
                                                                addComponent(localTimeBox).
                                                                addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
                                                                addComponent(splitVolumesBox)));
        }

        tradingPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Trading configuration"));

        oneClickBox.setText("Enable One-Click trading");

        // The 1-100 range shown here is the one validateOrderSize enforces.
        orderSizeLabel.setText("Order size 1-100:");

        orderSizeField.setFont(new Font("Tahoma", Font.BOLD, 14)); // NOI18N
        orderSizeField.setHorizontalAlignment(JTextField.CENTER);
        orderSizeField.setText("1");

        {
            GroupLayout tradingLayout = new GroupLayout(tradingPanel);
            tradingPanel.setLayout(tradingLayout);
            // The inner parallel group is created non-resizable, so its resizable members stretch
            // to the group's preferred width. The order-size row and the one-click box end up
            // equally wide, with the text field taking whatever width the label leaves. The
            // trailing container gap is at least 14 and may grow.
            tradingLayout.setHorizontalGroup(tradingLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                                  addGroup(tradingLayout.createSequentialGroup().
                                                                         addContainerGap().
                                                                         addGroup(tradingLayout.createParallelGroup(GroupLayout.Alignment.LEADING,
                                                                                                                    false).
                                                                                      addGroup(tradingLayout.createSequentialGroup().
                                                                                                             addComponent(orderSizeLabel).
                                                                                                             addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
                                                                                                             addComponent(orderSizeField)).
                                                                                      addComponent(oneClickBox)).
                                                                         addContainerGap(14, Short.MAX_VALUE)));

            // Vertically the one-click box sits above the label and field, which share a baseline;
            // the field keeps its preferred height.
            tradingLayout.setVerticalGroup(tradingLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                               addGroup(tradingLayout.createSequentialGroup().addComponent(oneClickBox).
                                                                      addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                                      addGroup(tradingLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                                                                                   addComponent(orderSizeLabel).
                                                                                   addComponent(orderSizeField,
                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                GroupLayout.PREFERRED_SIZE)).
                                                                      addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        }

        closeButton.setText("Close");

        saveButton.setText("Save");
        saveButton.setToolTipText("Save as global default");

        soundsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Sounds"));

        enableSoundsBox.setText("Enable sounds (on trades)");

        GroupLayout soundsPanelLayout = null;
        {
            soundsPanelLayout = new GroupLayout(soundsPanel);
            soundsPanel.setLayout(soundsPanelLayout);
            // The sounds panel holds only its single checkbox, with a growable gap to its right.
            soundsPanelLayout.setHorizontalGroup(soundsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                                     addGroup(soundsPanelLayout.createSequentialGroup().addContainerGap().addComponent(enableSoundsBox).
                                                                                addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

            soundsPanelLayout.setVerticalGroup(soundsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                                   addComponent(enableSoundsBox));
        }

        // Horizontally every panel stretches to the dialog's full width. The button row, aligned
        // to the trailing edge, gives Close and Save a fixed width of 67 with a gap between them
        // of at least 50 that can widen.
        GroupLayout layout = new GroupLayout(this.getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                      addComponent(tradingPanel,
                                                   GroupLayout.Alignment.TRAILING,
                                                   GroupLayout.DEFAULT_SIZE,
                                                   GroupLayout.DEFAULT_SIZE,
                                                   Short.MAX_VALUE).
                                      addComponent(ordersPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
                                      addComponent(dataPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
                                      addComponent(soundsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
                                      addGroup(GroupLayout.Alignment.TRAILING,
                                               layout.createSequentialGroup().addContainerGap().
                                                                              addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE).
                                                                              addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 50, Short.MAX_VALUE).
                                                                              addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE).
                                                                              addContainerGap()));

        // Vertically the four panels stack at their preferred heights (minimum and maximum pinned
        // to preferred): trading first, then orders, data and sounds. The two buttons share one
        // baseline at the bottom.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                    addGroup(layout.createSequentialGroup().addComponent(tradingPanel, GroupLayout.PREFERRED_SIZE,
                                                                                         GroupLayout.DEFAULT_SIZE,
                                                                                         GroupLayout.PREFERRED_SIZE).
                                                                            addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                                            addComponent(ordersPanel, GroupLayout.PREFERRED_SIZE,
                                                                                         GroupLayout.DEFAULT_SIZE,
                                                                                         GroupLayout.PREFERRED_SIZE).
                                                                            addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                                            addComponent(dataPanel, GroupLayout.PREFERRED_SIZE,
                                                                                         GroupLayout.DEFAULT_SIZE,
                                                                                         GroupLayout.PREFERRED_SIZE).
                                                                            addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                                            addComponent(soundsPanel, GroupLayout.PREFERRED_SIZE,
                                                                                         GroupLayout.DEFAULT_SIZE,
                                                                                         GroupLayout.PREFERRED_SIZE).
                                                                            addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                                            addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                                                                                         addComponent(closeButton).addComponent(saveButton))));

        // Sets the name reported to assistive technologies, which is separate from the border
        // title.
        soundsPanel.getAccessibleContext().setAccessibleName("Sound");

        // Packing here fixes the dialog size from the layouts above. setLocationRelativeTo at the
        // end of the constructor relies on that size to center the dialog over the parent.
        pack();

        // Created after pack and before the settings blocks, because the color blocks below write
        // its buyColor and sellColor fields directly.
        colorSettings = new ColorDialog(this, owner);

        // manual configuration
        {
            // defaults
            oneClickBox.setSelected(false);
            // One-click is not read from Settings. Every new dialog starts with it off, the size
            // reset to 1 and the field read-only, which matches what OneClickListener sets for an
            // unselected box.
            orderSizeField.setText("1");
            orderSizeField.setEditable(false);

            // load from settings
            String key = "bookmap_view_config.select_all";
            // Pattern used by every boolean option below: when the key exists, the box is selected
            // only for exactly "1", so "0", "true" or " 1" all leave it clear. When the key is
            // missing, the hard-coded default in the else branch applies.
            if(Settings.contains(key))
            {
                selectAllBox.setSelected(Settings.get(key).equals("1"));
            }
            else
            {
                selectAllBox.setSelected(true);
            }
        }
        {
            String key = "bookmap_view_config.working_orders";
            if(Settings.contains(key))
            {
                workingOrdersBox.setSelected(Settings.get(key).equals("1"));
            }
            else
            {
                workingOrdersBox.setSelected(true);
            }
        }
        {
            String key = "bookmap_view_config.orders_queue";
            if(Settings.contains(key))
            {
                ordersQueueBox.setSelected(Settings.get(key).equals("1"));
            }
            else
            {
                // Unlike most options here, orders queue defaults to off when never stored.
                ordersQueueBox.setSelected(false);
            }
        }
        {
            String key = "bookmap_view_config.market_trades";
            if(Settings.contains(key))
            {
                marketTradesBox.setSelected(Settings.get(key).equals("1"));
            }
            else
            {
                marketTradesBox.setSelected(true);
            }
        }
        {
            // The stored value is a combo index, not a tick count. With no key, the default index
            // 1 selects "2  ticks", so getPriceIncrement returns 2.
            int value = 1;
            String key = "bookmap_view_config.price_incr";
            if(Settings.contains(key))
            {
                value = Integer.parseInt(Settings.get(key));
            }
            // Clamps the index into 0 to tickLabels.length - 1: a stored 12 becomes 7 (the last
            // entry) and -3 becomes 0, so setSelectedIndex never gets an out-of-range index.
            priceIncrementCombo.setSelectedIndex(Math.max(0, Math.min(tickLabels.length - 1, value)));
        }
        {
            // Seeds the box from the stored setting through isLocalTime, so a missing key turns
            // local time on.
            localTimeBox.setSelected(isLocalTime());
        }
        {
            String key = "bookmap_view_config.separate_volumes";
            if(Settings.contains(key))
            {
                splitVolumesBox.setSelected(Settings.get(key).equals("1"));
            }
            else
            {
                splitVolumesBox.setSelected(true);
            }
        }
        {
            String key = "bookmap_view_config.cancelled_orders";
            if(Settings.contains(key))
            {
                cancelledOrdersBox.setSelected(Settings.get(key).equals("1"));
            }
            else
            {
                cancelledOrdersBox.setSelected(true);
            }
        }
        {
            String key = "bookmap_view_config.executed_orders";
            if(Settings.contains(key))
            {
                executedOrdersBox.setSelected(Settings.get(key).equals("1"));
            }
            else
            {
                executedOrdersBox.setSelected(true);
            }
        }
        {
            String key = "bookmap_view_config.executions";
            if(Settings.contains(key))
            {
                executionsBox.setSelected(Settings.get(key).equals("1"));
            }
            else
            {
                executionsBox.setSelected(true);
            }
        }
        // Must run after both the executed-orders and executions boxes are loaded. If executed
        // orders is selected, it forces executions on and disables it, overriding a stored
        // executions value of "0".
        updateExecutionsState();
        {
            String key = "bookmap_view_config.enable_sound";
            if(Settings.contains(key))
            {
                enableSoundsBox.setSelected(Settings.get(key).equals("1"));
            }
            else
            {
                enableSoundsBox.setSelected(false);
            }
        }
        {
            String key = "bookmap_view_config.color_buy";
            // A null result, as when the key was never stored, leaves the ColorDialog's own buy
            // color in place.
            String str = Settings.get(key);
            if(str != null)
            {
                try
                {
                    // The string is parsed as a decimal int, and Color(int) uses only its low 24
                    // bits with full opacity, so "16711680" and "-65536" (0xFFFF0000) both give
                    // pure red. Any parse failure is swallowed and keeps the previous color.
                    int rgb = Integer.parseInt(str);
                    colorSettings.buyColor = new Color(rgb);
                }
                catch(Throwable throwable)
                {
                }
            }
        }
        {
            String key = "bookmap_view_config.color_sell";
            String str = Settings.get(key);
            if(str != null)
            {
                try
                {
                    // Same parsing and fallback as the buy color above.
                    int rgb = Integer.parseInt(str);
                    colorSettings.sellColor = new Color(rgb);
                }
                catch(Throwable throwable)
                {
                }
            }
        }

        // set listeners
        cancelledOrdersBox.addActionListener(new CancelledOrdersListener(this));
        // Listeners are attached only after all values are loaded. JComboBox.setSelectedIndex
        // fires an action event, so registering PriceIncrementListener earlier would call
        // owner.refreshView while the dialog is still being built. The checkbox setSelected calls
        // above fire no action events.
        oneClickBox.addActionListener(new OneClickListener(this));
        orderSizeField.addFocusListener(new OrderSizeFocusListener(this));
        executedOrdersBox.addActionListener(new ResetAndRefreshListener(this));
        executionsBox.addActionListener(new RefreshListener(this));
        selectAllBox.addActionListener(new SelectAllListener(this));
        workingOrdersBox.addActionListener(new ToggleRefreshListener(this));
        ordersQueueBox.addActionListener(new ChangeRefreshListener(this));
        marketTradesBox.addActionListener(new OptionRefreshListener(this));
        priceIncrementCombo.addActionListener(new PriceIncrementListener(this));
        localTimeBox.addActionListener(new LocalTimeListener(this));
        splitVolumesBox.addActionListener(new SplitVolumesListener(this));
        closeButton.addActionListener(new CloseButtonListener(this));
        saveButton.addActionListener(new SaveButtonListener(this));
        colorButton.addActionListener(new ColorButtonListener(this));

        // Runs after pack, so centering over the parent uses the final dialog size.
        setLocationRelativeTo(parent);
        // The packed size is final; the user cannot resize the dialog.
        setResizable(false);
    }

    /**
     * Common target of the option listeners: it only forwards to owner.refreshView and writes
     * nothing to Settings.
     */
    final void applyChanges ()
    {
        owner.refreshView();
    }

    /**
     * Keeps executions selected and locked while executed orders are shown. Turning executed
     * orders off re-enables the executions box but leaves it selected until the user clears it.
     * For example, executed on with executions stored as "0" ends with executions selected and
     * disabled.
     */
    final void updateExecutionsState ()
    {
        if(executedOrdersBox.isSelected())
        {
            executionsBox.setSelected(true);
            executionsBox.setEnabled(false);
        }
        else
        {
            executionsBox.setEnabled(true);
        }
    }

    /**
     * Static, and reads the stored value rather than the checkbox, so it works without a dialog
     * instance. Only an exact "0" gives false; a missing key (null), "1" or any other text gives
     * true. Calling "0".equals keeps a null value from throwing.
     */
    public static boolean isLocalTime ()
    {
        String key = "bookmap_view_config.local_time";
        String value = Settings.get(key);
        if("0".equals(value))
        {
            return false;
        }

        return true;
    }

    /**
     * Reads the live checkbox; one-click is always off in a freshly constructed dialog.
     */
    public final boolean isOneClickEnabled ()
    {
        return oneClickBox.isSelected();
    }

    /**
     * Parses the order size text. On a parse failure or an out-of-range value such as 250 or 0,
     * it returns 0, turns one-click off and locks the field. The field is always rewritten with
     * the result, e.g. "007" becomes "7".
     */
    public final int validateOrderSize ()
    {
        boolean invalid = false;
        int value = 0;
        String str = orderSizeField.getText();
        try
        {
            // Integer.parseInt does not trim, so " 5", "1.5" or an empty field fail and take the
            // catch branch.
            value = Integer.parseInt(str);
            // Both bounds are inclusive: 1 and 100 pass, while 0 and 101 do not.
            if((value < 1) || (value > 100))
            {
                Log.warn("Order size must be in range [1, 100]");
                invalid = true;
            }
        }
        catch(Throwable throwable)
        {
            Log.warn("Config", "Cannot parse '" + str + "'. Disabling one-click trading");
            invalid = true;
        }

        if(invalid)
        {
            // Since valid sizes start at 1, a returned 0 always means the input was rejected.
            value = 0;
            oneClickBox.setSelected(false);
            // With the field locked, the user must tick one-click again, which makes the field
            // editable through OneClickListener, before entering a new size.
            orderSizeField.setEditable(false);
        }
        orderSizeField.setText("" + value);
        return value;
    }

    /**
     * Returns whatever colorSettings currently holds, whether loaded from Settings in the
     * constructor or changed through the color dialog.
     */
    public final Color getBuyColor ()
    {
        return colorSettings.buyColor;
    }

    public final Color getSellColor ()
    {
        return colorSettings.sellColor;
    }

    /**
     * Like the other is...Selected getters, it reads the live checkbox, so the result reflects the
     * user's latest click with no separate apply step.
     */
    public final boolean isWorkingOrdersSelected ()
    {
        return workingOrdersBox.isSelected();
    }

    public final boolean isCancelledOrdersSelected ()
    {
        return cancelledOrdersBox.isSelected();
    }

    public final boolean isExecutedOrdersSelected ()
    {
        return executedOrdersBox.isSelected();
    }

    public final boolean isExecutionsSelected ()
    {
        return executionsBox.isSelected();
    }

    public final boolean isOrdersQueueSelected ()
    {
        return ordersQueueBox.isSelected();
    }

    public final boolean isMarketTradesSelected ()
    {
        return marketTradesBox.isSelected();
    }

    /**
     * Maps the selected combo index through tickValues: index 0 gives 1, and index 6 gives 20.
     */
    public final int getPriceIncrement ()
    {
        return tickValues[priceIncrementCombo.getSelectedIndex()];
    }

    /**
     * Reads the checkbox, unlike the static isLocalTime, which reads the stored setting; the two
     * can differ after the user toggles the box.
     */
    public final boolean isLocalTimeSelected ()
    {
        return localTimeBox.isSelected();
    }

    public final boolean isSplitVolumesSelected ()
    {
        return splitVolumesBox.isSelected();
    }
}
