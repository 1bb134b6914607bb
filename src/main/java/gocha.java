/*
 * Runs the game as a MIDlet that owns the Display and every screen, and switches between them on
 * request. The constructor shows a loading screen and starts a thread on run(), which builds the
 * game screen, menus and forms, loads images and figures into GameScreen's arrays, loads scores
 * and then shows the title. Menus and forms call back into the public show and start methods, and
 * share playerName, highScoreList and the level counters through public fields. Screen fields such
 * as mainMenu stay null until run() has assigned them, so switching to a screen before loading
 * ends shows nothing useful.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class gocha extends MIDlet implements CommandListener, Runnable
{

    public Display display;
    
    public GameScreen sc;
    
    public int maxHealth = 100;
    
    public MainMenu mainMenu;
    public LevelSelect levelSelect;
    public InfoForm instructions;
    public InfoForm gameOver;
    public InfoForm about;
    
    private LoadingScreen loadingScreen = null;
    private TitleScreen titleScreen;
    
    
    public int currentLevel = 0;
    public int selectedLevel = 1;
       
    public int counter = 0;
    
    public int startLevel = 1; 
    
    public String playerName = "";
    /**
     * Each entry holds fields ended by '*' and closes with '#'; InfoForm's sanitize turns both
     * characters in typed names into '?' so a name cannot break this layout.
     */
    public String highScoreList = "Ann*Landlord*500*#Bob*Milkman*400*#Cid*Geek*300*#Dee*Bruiser*200*#Eve*Landlord*100*#";
    
    public boolean soundOn = true;
    
    public gocha()
    {
        display = Display.getDisplay(this);
        new Loader(display).start();
        new Command("Continue",Command.OK,1);
        new Command("Pause",Command.SCREEN,1);
        new Command("Resume",Command.SCREEN,1);        
        new Command("Exit",Command.BACK,0);
        
        // The loading screen is shown at progress 1 before the worker thread starts, so the
        // display has content while run() is busy.
        loadingScreen = new LoadingScreen();
        loadingScreen.setProgress(1);        
        display.setCurrent(loadingScreen);
        
        // Loading runs on its own thread so that the constructor returns quickly and the loading
        // screen can repaint while resources are built.
        new Thread(this).start();
    }
    
    public final void showMainMenu()
    {
        display.setCurrent(mainMenu);
    }
    
    public final void showLevelSelect() {
        display.setCurrent(levelSelect);
    }
   
    public void startApp()
    {        
    }
    
    public final void startGame()
    {
        // Asks for a collection before a level starts so that space freed by earlier screens is
        // reclaimed first.
        Runtime.getRuntime().gc();
        
        // The field startLevel, not selectedLevel, is passed here; the doc comment below explains
        // that this value only reaches sc.levelNumber.
        startLevel(startLevel);
        
        if (soundOn) {
            System.out.println("START SOUND");
        }
       
    }
    
    /**
     * The intro screen appears only when selectedLevel differs from currentLevel, and the
     * levelNumber argument only reaches sc.levelNumber. In the first game selectedLevel is 1 and
     * currentLevel is 0, so currentLevel becomes 1 and LevelIntro receives 2. Replaying the same level goes
     * straight to resumeGame().
     */
    public final void startLevel(int levelNumber)
    {
        sc.levelNumber = levelNumber;
        // A newly chosen level is introduced by its own screen first
        if( selectedLevel != currentLevel)
        {

            currentLevel = selectedLevel;
            display.setCurrent(new LevelIntro(this,sc,currentLevel+1));
            
        } else
            this.resumeGame();
        
    }
    public final void resumeGame()
        {
            Runtime.getRuntime().gc();
            
            // The game screen is started with currentLevel, not with sc.levelNumber, so a replay
            // uses the level that was last introduced.
            sc.start(currentLevel);
            display.setCurrent(this.sc);
        }

    public void pauseApp()
    {
    }
    
    public final void showInstructions()
    {        
        display.setCurrent(instructions);
    }
    
    public final void showHighScores() {
        display.setCurrent(new HighScores(this,highScoreList));
    }
    
    
    /**
     * Called from the Game Over form after it has stored a non-empty name in playerName.
     */
    public final void saveScore() {
        try {
            
            log("speichere");
            // Saves the player's score together with the name, the level number and the current
            // list.
            new ScoreStore(this).save(sc.player.score,playerName,sc.levelNumber, highScoreList);
        }
        catch (Exception e) {
            
        }
        // Any exception from saving is dropped, and the menu is shown in either case.
        this.showMainMenu();
    }
    
    public final void showGameOver() {
        display.setCurrent(gameOver);
    
    }
    public final void showTitle()
    {
        // Dropping the reference after loading lets the loading screen be collected; run() makes
        // all its progress calls before it reaches this point.
        loadingScreen = null;
        display.setCurrent(titleScreen);
    }
    
    public final void showAbout()
    {        
        display.setCurrent(about);
    }
    
    public void destroyApp(boolean unconditional)
    {
        notifyDestroyed();
    }

    /**
     * sc must be created first because the images and Figure objects below are stored in its arrays.
     * The argument passed to loadingScreen.setProgress rises from 1 to 90 through this method.
     */
    public void run()
    {
        sc = new GameScreen(this);
        
        about = new InfoForm(this,"About",
                "Snow Mania is brought to you by Example Studio Ltd.\n\nFor more information visit www.studio.example or contact us on mobile@studio.example.",
                false);
        
        instructions = new InfoForm(this,"Instructions",
         "Snowball fight! The snowmen in the school playground have come to life, throw snowballs at them to score points and get a highscore.\n\nThe aim of the game is to get the highest score possible in a set time. In the school payground you can pick up green snowball packs (which give you 3 more snowballs), red super snowball packs which give you 6 more snowballs), and time extensions, which extend the time you have left.\n\nThe time to begin with for each game is 1 minute, each time extension extends the time by 20 seconds. You get points for hitting the snowmen with your snowballs and lose points for getting hit.\n\nChoose from the four difficulty levels, from beginner to hard.",false);            
        
        // The only form with nameNeeded set; its OK command writes playerName and calls
        // saveScore().
        gameOver = new InfoForm(this,"Game Over","",true);
        
        titleScreen = new TitleScreen(this);
        
        mainMenu = new MainMenu(this);        
        levelSelect = new LevelSelect(this);
        loadingScreen.setProgress(10);        
        
        try {
            loadingScreen.setProgress(20);
            sc.shouts[0] = Image.createImage("/ouch.png");
            sc.shouts[1] = Image.createImage("/yeah.png");
            
            loadingScreen.setProgress(30);
            sc.tiles = Image.createImage("/tiles/tiles.png");
            
            loadingScreen.setProgress(40);
            // An exception at any step in this block skips the steps after it, leaving those array
            // slots unset, while loading still carries on at progress 90.
            sc.items[0] = new Figure("item","medipack",0,false,2,2,2,2);
            sc.items[0].value = 1;
            
            loadingScreen.setProgress(50);        
            sc.items[1] = new Figure("item","ammo",1,true,2,2,2,2);                
            // The values 3 and 6 on the two ammo items match the snowball counts that the
            // instructions text gives for green and red packs.
            sc.items[1].value = 3;
            sc.items[1].addFrame("still",0,13,14);        
            sc.items[1].addFrame("move",13,13,14);        
            
            loadingScreen.setProgress(60);
            sc.items[2] = new Figure("item","ammo2",2,true,2,2,2,2);                
            sc.items[2].value = 6;        
            sc.items[2].addFrame("still",0,13,14);        
            sc.items[2].addFrame("move",13,13,14);        
            
            loadingScreen.setProgress(70);
            sc.fighters[0] = new Figure("fighter","player",0,true);
            sc.fighters[0].addFrame("still",0,13,25);
            sc.fighters[0].addFrame("move1",39,13,25);
            sc.fighters[0].addFrame("move2",13,13,25);
            sc.fighters[0].addFrame("move3",65,13,25);
            sc.fighters[0].addFrame("move4",91,13,25);
            
            loadingScreen.setProgress(80);
            sc.fighters[1] = new Figure("fighter","enemy",1,true);
            sc.fighters[1].addFrame("still",0,13,26);
            sc.fighters[1].addFrame("move1",39,13,26);
            sc.fighters[1].addFrame("move2",13,13,26);
            sc.fighters[1].addFrame("move3",65,13,26);
            sc.fighters[1].addFrame("move4",91,13,26);
        } catch (Exception e) {            
        }
        

        loadingScreen.setProgress(90);

        try {
            // Loaded after every screen exists, so an exception here is only printed and the title
            // still appears.
            new ScoreStore(this).load();
        }
        catch (Exception e) {
            System.out.println(e);
        }
        
        showTitle();
    }

    public final void log(String logString) {
        // Passes the text on to GameScreen's static logger.
        GameScreen.log(logString);
    }
    
    public void commandAction(Command c, Displayable d)
    {
   
    }

    public final void returnToMenu()
    {
        // The title screen's timer is cancelled first, before the menu takes over the display.
        titleScreen.cancelTimer();        
        showMainMenu();
    }
}
