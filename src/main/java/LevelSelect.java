import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The Select Level screen: the four levels, beginner to hard. Their names are also the titles
 * that the high score list gives the levels.
 */
public final class LevelSelect extends List implements CommandListener
{
    /** The names of the levels, level 1 first. */
    public static final String[] levelNames = {"Geek", "Milkman", "Landlord", "Bruiser"};

    private final gocha midlet;
    private Command backCommand = new Command("Back", Command.BACK, 1);

    public LevelSelect(gocha parent)
    {
        // The list shows levelNames, so index 0 is level 1.
        super("Select Level", List.IMPLICIT, levelNames, null);
        midlet = parent;
        addCommand(backCommand);
        setCommandListener(this);
    }

    /** Chooses the level, unless Back was pressed, and shows the menu. */
    public void commandAction(Command c, Displayable d)
    {
        // An implicit list sends SELECT_COMMAND on a choice. Anything but Back sets both the
        // selected and the starting level, from 1 to 4.
        if (c != backCommand)
        {
            midlet.selectedLevel = getSelectedIndex() + 1;
            midlet.startLevel = midlet.selectedLevel;
        }
        midlet.showMainMenu();
    }
}
