import java.util.Timer;
import java.util.TimerTask;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The title screen. A key press, or three seconds without one, leads to the main menu through
 * gocha.returnToMenu().
 */
public final class TitleScreen extends Canvas
{
    private final gocha midlet;
    private Timer timer;

    public TitleScreen(gocha parent)
    {
        midlet = parent;
    }

    protected void showNotify()
    {
        // Each showing starts a new three-second wait. Its task runs on the timer's own thread.
        timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                midlet.returnToMenu();
            }
        }, 3000);
    }

    /** Cancels the wait, so the menu is shown once. */
    public void cancelTimer()
    {
        // timer is null until the screen has first been shown.
        if (timer != null) timer.cancel();
    }

    protected void keyPressed(int keyCode)
    {
        // Any key leads to the menu, even before the wait ends.
        midlet.returnToMenu();
    }

    protected void paint(Graphics g)
    {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x3060C0);
        g.drawString("Snow Mania", getWidth() / 2, getHeight() / 3, Graphics.TOP | Graphics.HCENTER);
    }
}
