import java.io.IOException;
import java.util.Hashtable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sprite: a fighter (the player or a snowman) or an item, drawn from named frames of its image
 * strip /type/name.png. The game copies the loaded sprites for each one in play.
 */
public final class Figure
{
    /** What an item gives: snowballs, or 20 seconds for each. */
    public int value;
    public int score;

    /** 0 for the player and the time extension. */
    final int kind;
    final boolean animated;
    /** How far an item's box shrinks at the left, top, right and bottom. */
    final int[] margins;
    final Image image;
    final Hashtable frames;
    int x;
    int y;
    /** 0 up, 1 right, 2 down, 3 left. */
    int direction;
    boolean moving;

    /** Loads a fighter. */
    public Figure(String type, String name, int kind, boolean animated) throws IOException
    {
        // A fighter has no margins, so its whole frame is its box.
        this(type, name, kind, animated, 0, 0, 0, 0);
    }

    /** Loads an item, whose box shrinks by the margins for a pick-up. */
    public Figure(String type, String name, int kind, boolean animated, int left, int top, int right,
            int bottom) throws IOException
    {
        image = Image.createImage("/" + type + "/" + name + ".png");
        frames = new Hashtable();
        this.kind = kind;
        this.animated = animated;
        margins = new int[] {left, top, right, bottom};
    }

    /** A copy of a loaded sprite, for one in play. */
    Figure(Figure of)
    {
        image = of.image;
        // The copy shares the image, frame table and margins with the loaded sprite, so a frame
        // added to one is seen by all. Score, place, direction and moving start at 0 or false.
        frames = of.frames;
        kind = of.kind;
        animated = of.animated;
        margins = of.margins;
        value = of.value;
    }

    /** Adds the frame of that name, at x in the image strip. */
    public void addFrame(String name, int x, int width, int height)
    {
        frames.put(name, new int[] {x, width, height});
    }

    /** The frame {x, width, height} at this tick: items blink, fighters walk. */
    int[] frame(int tick)
    {
        String name = "still";
        // With a "move" frame the sprite blinks: ticks 0 to 3 show "still", 4 to 7 "move", and so
        // on. Otherwise a walking sprite steps through move1 to move4, two ticks each.
        if (animated && frames.containsKey("move"))
        {
            if (tick / 4 % 2 == 1) name = "move";
        }
        else if (animated && moving) name = "move" + (1 + tick / 2 % 4);
        int[] frame = (int[]) frames.get(name);
        // A frame name that was never added falls back to the whole image.
        return frame != null ? frame : new int[] {0, image.getWidth(), image.getHeight()};
    }

    void draw(Graphics g, int left, int top, int tick)
    {
        int[] frame = frame(tick);
        g.drawRegion(image, frame[0], 0, frame[1], frame[2], Sprite.TRANS_NONE, left, top,
                Graphics.TOP | Graphics.LEFT);
    }

    /** Whether this sprite's box meets the other's box shrunk by its margins. */
    boolean meets(Figure other)
    {
        // The tick-0 frame is "still" for an item, so its box does not change as it blinks.
        int[] its = other.frame(0);
        int[] cut = other.margins;
        // For example, a 16 by 16 frame at (10, 20) with margins 2, 3, 2, 1 gives the box (12,
        // 23), 12 by 12.
        return overlaps(other.x + cut[0], other.y + cut[1], its[1] - cut[0] - cut[2], its[2] - cut[1] - cut[3]);
    }

    /** Whether this sprite's box meets that box. */
    boolean overlaps(int left, int top, int width, int height)
    {
        int[] frame = frame(0);
        // The comparisons are strict, so boxes that only touch at an edge don't meet.
        return x < left + width && left < x + frame[1] && y < top + height && top < y + frame[2];
    }
}
