/*
 * Frame base that passes itself to Dialogs.setupFrame during construction.
 */
package unnamed;

import javax.swing.JFrame;

public class BaseFrame extends JFrame
{
    public BaseFrame ()
    {
        Dialogs.setupFrame(this);
    }
}
