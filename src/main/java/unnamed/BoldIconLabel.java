/*
 * Label showing only an icon, left-aligned, in a bold variant of its default font.
 */
package unnamed;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

final class BoldIconLabel extends JLabel
{
    BoldIconLabel (Icon icon)
    {
        super("", icon, LEFT);
        setFont(getFont().deriveFont(Font.BOLD));
    }
}
