import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game screen: the snowball fight in the school playground. Its own loop thread takes a
 * step of the game every 100 ms until the time runs out.
 */
public final class GameScreen extends Canvas implements Runnable
{
    static final int STEP_MILLIS = 100;
    /**
     * Indexed by direction. Screen y grows downwards, so up is -1.
     */
    private static final int[] DX = {0, 1, 0, -1};
    private static final int[] DY = {-1, 0, 1, 0};

    /** The level number, for the score table. */
    public int levelNumber;
    public Figure player;
    public Image tiles;
    /** The "ouch" and "yeah" images. */
    public Image[] shouts = new Image[2];
    /** The time extension and the two snowball packs. */
    public Figure[] items = new Figure[3];
    /** The player and the snowman. */
    public Figure[] fighters = new Figure[2];

    private final gocha midlet;
    private final Random random = new Random();
    private int level;
    private int tick;
    /** The current game's loop; null once it is over. */
    Thread loop;
    int snowballs;
    int millisLeft;
    Vector snowmen = new Vector();
    Vector pickups = new Vector();
    /** Each flying snowball: {x, y, direction, thrower's kind}. */
    Vector balls = new Vector();
    /** Which of shouts shows, for how many more steps. */
    private int shown;
    private int showSteps;

    public GameScreen(gocha parent)
    {
        midlet = parent;
    }

    /**
     * Starts a fresh game at the level: score 0, one minute, 10 snowballs, the player and
     * level + 1 snowmen. The loop of an earlier game stops.
     */
    public synchronized void start(int level)
    {
        this.level = level;
        showSteps = 0;
        snowballs = 10;
        millisLeft = 60000;
        // This is a fresh copy, so the score starts at 0 and the player stands still.
        player = new Figure(fighters[0]);
        player.x = getWidth() / 2;
        player.y = getHeight() - 30;
        snowmen.removeAllElements();
        pickups.removeAllElements();
        balls.removeAllElements();
        // Counts up to and including level, giving level + 1 snowmen.
        for (int i = 0; i <= level; i++)
        {
            Figure snowman = new Figure(fighters[1]);
            // The screen must be wider than 13 pixels, else nextInt throws.
            snowman.x = random.nextInt(getWidth() - 13);
            // Snowmen start in the upper half, below the top 12 pixels that move() also keeps
            // clear.
            snowman.y = 12 + random.nextInt(getHeight() / 2);
            snowmen.addElement(snowman);
        }
        // Replacing loop makes the old thread fail its check in run(), so it ends before its next
        // step.
        loop = new Thread(this);
        loop.start();
    }

    /** Prints a log line. */
    public static void log(String line)
    {
        System.out.println(line);
    }

    /** The loop: a step every 100 ms until the game is over or another starts. */
    public void run()
    {
        Thread me = Thread.currentThread();
        while (true)
        {
            synchronized (this)
            {
                // The check and the step share the lock, so no step runs once loop is nulled or
                // replaced.
                if (loop != me) return;
                step();
            }
            // Repaint and sleep run without the lock, so keys and paint get it between steps.
            repaint();
            try
            {
                Thread.sleep(STEP_MILLIS);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }

    /** One step: walking, throwing, hits, pickups and the clock. */
    synchronized void step()
    {
        tick++;
        move(player, 3);
        for (int i = 0; i < snowmen.size(); i++)
        {
            Figure snowman = fighter(i);
            // One step in ten, a snowman picks a new direction and walks two times out of three.
            if (random.nextInt(10) == 0)
            {
                snowman.moving = random.nextInt(3) > 0;
                snowman.direction = random.nextInt(4);
            }
            move(snowman, 2);
            // Each step has a chance of level in 120. At level 1 that is about one throw per
            // snowman every 12 seconds.
            if (random.nextInt(120) < level)
            {
                int dx = player.x - snowman.x;
                int dy = player.y - snowman.y;
                // Aims along the longer axis, with ties going vertical: dx 30 and dy -10 throws
                // right.
                snowman.direction = Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? 1 : 3) : (dy > 0 ? 2 : 0);
                throwBall(snowman);
            }
        }
        // Goes backwards, so removing a ball doesn't skip the next one.
        for (int i = balls.size() - 1; i >= 0; i--)
        {
            int[] ball = (int[]) balls.elementAt(i);
            ball[0] += DX[ball[2]] * 6;
            ball[1] += DY[ball[2]] * 6;
            boolean gone = ball[0] < 0 || ball[1] < 0 || ball[0] > getWidth() || ball[1] > getHeight();
            // k = -1 is the player. The loop stops at the first hit, so a ball hits at most one
            // fighter.
            for (int k = -1; k < snowmen.size() && !gone; k++)
            {
                // A snowball hits the other side's fighters.
                if (fighter(k).kind != ball[3] && fighter(k).overlaps(ball[0], ball[1], 1, 1))
                {
                    // A hit on the player costs 25 and shows "ouch"; a hit on a snowman gives 50
                    // and shows "yeah". Either shows for 10 steps.
                    player.score += k < 0 ? -25 : 50;
                    shown = k < 0 ? 0 : 1;
                    showSteps = 10;
                    gone = true;
                }
            }
            if (gone) balls.removeElementAt(i);
        }
        for (int i = pickups.size() - 1; i >= 0; i--)
        {
            Figure item = (Figure) pickups.elementAt(i);
            if (player.meets(item))
            {
                // Kind 0 is the time extension.
                if (item.kind == 0) millisLeft += item.value * 20000;
                else snowballs += item.value;
                pickups.removeElementAt(i);
            }
        }
        // At most three items lie about. A new one comes one step in 30 and is dropped if a
        // fighter stands there.
        if (pickups.size() < 3 && random.nextInt(30) == 0) placeItem(new Figure(items[random.nextInt(3)]));
        // This goes below zero between shouts; paint only tests for > 0.
        showSteps--;
        millisLeft -= STEP_MILLIS;
        if (millisLeft <= 0)
        {
            // Nulling loop ends the thread after this step.
            loop = null;
            midlet.showGameOver();
        }
    }

    /** Puts the item at a random place, if no fighter stands there. */
    private void placeItem(Figure item)
    {
        item.x = random.nextInt(getWidth() - 16);
        // The screen must be more than 30 pixels high and 16 wide for these nextInt calls.
        item.y = 12 + random.nextInt(getHeight() - 30);
        for (int i = -1; i < snowmen.size(); i++)
        {
            if (fighter(i).meets(item)) return;
        }
        pickups.addElement(item);
    }

    private void move(Figure fighter, int speed)
    {
        if (!fighter.moving) return;
        int[] frame = fighter.frame(0);
        // Keeps the fighter on screen by its current frame's size, and below y 12 at the top.
        fighter.x = Math.max(0, Math.min(getWidth() - frame[1], fighter.x + DX[fighter.direction] * speed));
        fighter.y = Math.max(12, Math.min(getHeight() - frame[2], fighter.y + DY[fighter.direction] * speed));
    }

    private void throwBall(Figure fighter)
    {
        int[] frame = fighter.frame(0);
        // The ball starts at the middle of the thrower's frame and keeps its kind, so it never
        // hits its own side.
        balls.addElement(new int[] {fighter.x + frame[1] / 2, fighter.y + frame[2] / 2, fighter.direction, fighter.kind});
    }

    /** The player for -1, else that snowman. */
    private Figure fighter(int index)
    {
        return index < 0 ? player : (Figure) snowmen.elementAt(index);
    }

    protected synchronized void keyPressed(int keyCode)
    {
        int action = getGameAction(keyCode);
        // Only the player spends snowballs; snowmen throw without limit.
        if ((action == FIRE || keyCode == KEY_NUM5) && snowballs > 0)
        {
            snowballs--;
            throwBall(player);
        }
        // Keys 2, 6, 8, 4 and actions UP, RIGHT, DOWN, LEFT are directions 0 to 3.
        int direction = Math.max("2684".indexOf(keyCode), "\1\5\6\2".indexOf(action));
        // Gives -1 when neither the key nor the action is a direction, as with fire.
        if (direction < 0) return;
        player.direction = direction;
        player.moving = true;
    }

    protected synchronized void keyReleased(int keyCode)
    {
        // Releasing any key but fire stops the walk.
        if (getGameAction(keyCode) != FIRE && keyCode != KEY_NUM5) player.moving = false;
    }

    protected synchronized void paint(Graphics g)
    {
        for (int x = 0; x < getWidth(); x += tiles.getWidth())
        {
            for (int y = 0; y < getHeight(); y += tiles.getHeight()) g.drawImage(tiles, x, y, Graphics.TOP | Graphics.LEFT);
        }
        for (int i = 0; i < pickups.size(); i++) draw(g, (Figure) pickups.elementAt(i));
        for (int i = -1; i < snowmen.size(); i++) draw(g, fighter(i));
        g.setColor(0xFFFFFF);
        for (int i = 0; i < balls.size(); i++)
        {
            int[] ball = (int[]) balls.elementAt(i);
            // Draws a 5 by 5 disc centred on the ball's point.
            g.fillArc(ball[0] - 2, ball[1] - 2, 5, 5, 0, 360);
        }
        // Anchored by its bottom middle at the player's top-left corner.
        if (showSteps > 0) g.drawImage(shouts[shown], player.x, player.y, Graphics.BOTTOM | Graphics.HCENTER);
        // Rounds up, so the last 100 ms still show 0:01; 65000 shows 1:05.
        int seconds = (millisLeft + 999) / 1000;
        g.setColor(0);
        g.drawString("Score " + player.score + "  Balls " + snowballs + "  " + seconds / 60 + ":"
                + (seconds % 60 < 10 ? "0" : "") + seconds % 60, 1, 0, Graphics.TOP | Graphics.LEFT);
    }

    private void draw(Graphics g, Figure sprite)
    {
        sprite.draw(g, sprite.x, sprite.y, tick);
    }
}
