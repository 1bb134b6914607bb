import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The loading screen: a bar of the progress that gocha.run() reports. The thread Loader repaints
 * it.
 */
public final class LoadingScreen extends Canvas
{
    private int progress;

    /** Sets the progress, in percent. */
    public void setProgress(int percent)
    {
        progress = percent;
    }

    protected void paint(Graphics g)
    {
        int width = getWidth() - 20;
        int middle = getHeight() / 2;
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x3060C0);
        g.drawRect(10, middle - 5, width, 10);
        // The fill is a share of the frame: 50 percent of a 220-wide frame fills 110 pixels, and 0
        // leaves it empty.
        g.fillRect(10, middle - 5, width * progress / 100, 10);
    }
}
