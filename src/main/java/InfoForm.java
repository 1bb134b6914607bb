import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * InfoForm is a screen which is used to display static information like help
 * text and credits.
 */
public final class InfoForm extends Form implements CommandListener
{
    private final gocha midlet;
    private Command okCommand;
    private Command backCommand;
    
    private boolean needsName;

    /**
     * 
     * @param parent The midlet which launched this information screen.
     * @param title The title to display on the screen.
     * @param content The text to display on the screen.
     * @param nameNeeded Whether the screen asks for the player's name.
     */
    public InfoForm(gocha parent, String title, String content, boolean nameNeeded)
    {
        super(title);
        okCommand = new Command("Ok",Command.OK,1);
        backCommand = new Command("Back", Command.BACK,1);
        
        this.midlet = parent;
        
        // needsName chooses between an Ok command with a name field and a plain Back command.
        needsName = nameNeeded;
        append(content);        
        
        if(needsName) { 
          
            append("Your name:");
            // Names are limited to 8 characters, and ANY accepts any text. The field
            // starts with the last name used.
            append(new TextField(null, midlet.playerName,8,TextField.ANY));
            
            addCommand(okCommand);
        }
        else
        {
            addCommand(backCommand);
        }
                                
        setCommandListener(this);
    }
    
/**
 * Saves the entered name with the score, or returns from this temporary
 * information screen back to the main menu. 
 * @param c Command
 * @param d Displayable
 */
    public final void commandAction(Command c, Displayable d)
    {    
        if(this.needsName)
        {
           if(c == okCommand)
            { 
                // Index 2 relies on the append order: the content, then the label, then this
                // field.
                String name = ((TextField)get(2)).getString();
                name = sanitize(name);
                System.out.println(name);
                // An empty name is not saved. The field is filled with "Unknown" and the form
                // stays up until Ok is pressed again.
                if(name.equals("")) ((TextField)get(2)).setString("Unknown");                
                else
                {
                 	midlet.playerName = name;
                    midlet.saveScore(); 
                }                
            } 
            else
            {
				midlet.showMainMenu();
            }        
		} 
        else {
            midlet.showMainMenu();
        }                
    }
    
    /**
     * '#' and '*' separate entries and fields in the high score list, so they become '?', and
     * spaces become '_'. For example, "Al*B #1" becomes "Al?B_?1".
     */
    private static String sanitize (String s) {
        String result = s.replace('#', '?');
        result = result.replace('*', '?');
        result = result.replace(' ', '_');
        return result;
    }
}
