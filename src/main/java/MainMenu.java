import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * This is the main menu of the game. It is a List which acts as the
 * entry point for most user interaction.
 */
public final class MainMenu extends List implements CommandListener
{
    private final gocha midlet;
    
    private Command exitCommand;
    private Command selectCommand;

    /**
     * Creates a new menu. @param parent The midlet which launched the game.
     */
    public MainMenu(gocha parent)
    {
        // An IMPLICIT list reports a selection as List.SELECT_COMMAND, which is handled together
        // with the Select command.
        super("Main Menu", List.IMPLICIT);

        exitCommand = new Command("Exit", Command.BACK, 1);
        selectCommand = new Command("Select", Command.OK, 1);
        
        // Store the midlet so we can launch screens from here.
        midlet = parent;

        // Add the menu items.
        this.append("New Game", null);
        this.append("Select Level", null);
        this.append("High Scores", null);
        this.append("Instructions", null);
        this.append("About", null);
        this.append("Exit", null);

        // Setup commands and listener
        this.addCommand(exitCommand);
        this.addCommand(selectCommand);
        this.setCommandListener(this);
    }

    /**
     * Action listener. Processes commands issued when an item on the menu is
     * selected.
     * 
     * @param c
     * @param d
     */
    public final void commandAction(Command c, Displayable d)
    {
        if (c == List.SELECT_COMMAND || c == selectCommand)
        {
            // Items are matched by their text, so each label appended in the constructor must
            // equal its string here exactly.
            String selected = getString(getSelectedIndex());
            if(selected.equals("New Game")) this.midlet.startGame();
            else if(selected.equals("Select Level")) midlet.showLevelSelect();
            else if(selected.equals("Sound: On")) { 
                return;
            } else if(selected.equals("Sound: Off")) { 
                return;
            }
            else if(selected.equals("High Scores")) midlet.showHighScores();
            else if(selected.equals("About")) midlet.showAbout();
            else if(selected.equals("Instructions")) midlet.showInstructions();
            else if(selected.equals("Exit")) midlet.destroyApp(true);
        }
        else if (c == exitCommand)
        {
            // The Back command exits the same way as the Exit item.
            midlet.destroyApp(true);
        } 
    }
}
