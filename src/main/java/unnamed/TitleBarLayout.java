/*
 * Lays out a TitleBarPanel's title label and close button in one row, each centred vertically
 * within the insets. The close button sits at the right, the gap separates the two, and the title
 * takes the remaining width. Added components are ignored; sizes come from the panel's two fields.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

final class TitleBarLayout implements LayoutManager {

    private TitleBarPanel panel;

    TitleBarLayout(TitleBarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return minimumLayoutSize(parent);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        Dimension titlePrefSize = panel.titleLabel.getPreferredSize();
        Dimension closePrefSize = panel.closeButton.getPreferredSize();
        // Width counts insets, gap and the close button's preferred width but not the title, and
        // height is the taller child. With zero insets, gap 10 and a 20-pixel button, the minimum
        // is 30 wide.
        return new Dimension(
                insets.left + panel.gap + closePrefSize.width + insets.right,
                insets.top + Math.max(titlePrefSize.height, closePrefSize.height) + insets.bottom);
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        Rectangle area = new Rectangle(parent.getWidth(), parent.getHeight());
        area.x += insets.left;
        area.y += insets.top;
        area.width -= insets.left + insets.right;
        area.height -= insets.top + insets.bottom;
        Dimension closePrefSize = panel.closeButton.getPreferredSize();
        Dimension titlePrefSize = panel.titleLabel.getPreferredSize();
        // The close button's width becomes 1.25 times its preferred height; for example, 24 high
        // gives 30 wide.
        closePrefSize.width = (int)(1.25 * closePrefSize.height);
        int closeW = closePrefSize.width;
        // The title gets what is left: an area 200 wide with gap 10 and a 30-pixel button gives a
        // 160-pixel title.
        int titleW = area.width - panel.gap - closeW;
        panel.titleLabel.setBounds(area.x, area.y + (area.height - titlePrefSize.height) / 2, titleW, titlePrefSize.height);
        // x comes from the label's width just set above, so the label must be placed first; in the
        // example, the button lands at x 170.
        panel.closeButton.setBounds(area.x + panel.titleLabel.getWidth() + panel.gap, area.y + (area.height - closePrefSize.height) / 2, closeW, closePrefSize.height);
    }
}
