package unnamed;

/**
 * What a replay asks of the frame that shows it: whether a feed file is open.
 */
public interface ReplayViewer {
    void setFileOpen(boolean fileOpen);
}
