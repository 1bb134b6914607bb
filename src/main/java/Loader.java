import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/** The loader thread: it repaints the loading screen until another screen, the title, shows. */
public final class Loader extends Thread
{
    private final Display display;

    public Loader(Display display)
    {
        this.display = display;
    }

    /** Repaints the loading screen every 50 ms. */
    public void run()
    {
        Displayable current;
        // The current screen is null until the first one is set. The loop ends at the first screen
        // that is not the loading screen.
        while ((current = display.getCurrent()) == null || current instanceof LoadingScreen)
        {
            if (current != null) ((Canvas) current).repaint();
            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }
}
