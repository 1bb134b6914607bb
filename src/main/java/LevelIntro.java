import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The level intro: the level's number and name and the snowmen that wait in it. A key starts
 * the game.
 */
public final class LevelIntro extends Canvas
{
    private final gocha midlet;
    private final GameScreen game;
    private final int snowmen;

    /** @param snowmen The number of snowmen, the level's number + 1. */
    public LevelIntro(gocha parent, GameScreen game, int snowmen)
    {
        midlet = parent;
        this.game = game;
        this.snowmen = snowmen;
    }

    protected void paint(Graphics g)
    {
        int middle = getWidth() / 2;
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x3060C0);
        // snowmen is the level + 1 and must run from 2 to 5: 3 gives "Level 2" and levelNames[1].
        g.drawString("Level " + (snowmen - 1) + ": " + LevelSelect.levelNames[snowmen - 2], middle, 10,
                Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < snowmen; i++)
        {
            // Spreads the snowmen evenly: at width 240, three stand at 60, 120 and 180, each drawn
            // 6 pixels left of that.
            game.fighters[1].draw(g, getWidth() * (i + 1) / (snowmen + 1) - 6, getHeight() / 2, 0);
        }
        g.drawString("Press a key", middle, getHeight() - 30, Graphics.TOP | Graphics.HCENTER);
    }

    protected void keyPressed(int keyCode)
    {
        midlet.resumeGame();
    }
}
