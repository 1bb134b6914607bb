import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The High Scores screen: each entry of the high score list with its rank, name, title and score.
 */
public final class HighScores extends Form implements CommandListener
{
    private final gocha midlet;

    /**
     * @param parent The midlet which shows the list.
     * @param list The high score list: '#' ends an entry, '*' ends a field (name, title, score).
     */
    public HighScores(gocha parent, String list)
    {
        super("High Scores");
        midlet = parent;
        StringBuffer entry = new StringBuffer();
        int rank = 1;
        for (int i = 0; i < list.length(); i++)
        {
            char ch = list.charAt(i);
            if (ch == '#')
            {
                // Each '#' closes an entry. The '*' fields became spaces and the trailing one is
                // trimmed, so a second "Bob*Milkman*400*#" shows "2. Bob Milkman 400". Text after
                // the last '#' is dropped.
                append(rank++ + ". " + entry.toString().trim() + "\n");
                entry.setLength(0);
            }
            else entry.append(ch == '*' ? ' ' : ch);
        }
        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
    }

    /** Back shows the main menu. */
    public void commandAction(Command c, Displayable d)
    {
        midlet.showMainMenu();
    }
}
