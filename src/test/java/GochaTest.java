/*
 * Runs the MIDlet in MicroEmulator's headless phone and drives its screens by calling their menu,
 * command and key handlers directly, then waiting for the screen that should follow. The start
 * launches the MIDlet, waits through the title to the main menu and keeps that moment's high score
 * list in LIST, which tests put back before they read or change the list. Game tests take their
 * screen from game(), so that each step() is called by the test alone.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;
import javax.microedition.lcdui.*;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs the MIDlet in MicroEmulator's headless phone, through the screens gocha makes. */
public class GochaTest
{
    private static gocha midlet;
    private static String LIST;

    /** The start: the loading screen, the title, then the menu. */
    @BeforeClass
    public static void start() throws Exception
    {
        Headless.main(new String[] {"--usesystemclassloader", "gocha"});
        midlet = (gocha) MIDletBridge.getCurrentMIDlet();
        waitFor(TitleScreen.class);
        waitFor(MainMenu.class);
        LIST = midlet.highScoreList;
    }

    private static Displayable waitFor(Class screen) throws Exception
    {
        // Polls up to 100 times at 50 ms, about five seconds, before the assertion fails.
        for (int i = 0; i < 100 && !screen.isInstance(midlet.display.getCurrent()); i++) Thread.sleep(50);
        assertTrue(screen.isInstance(midlet.display.getCurrent()));
        return midlet.display.getCurrent();
    }

    private static Displayable choose(String item, Class screen) throws Exception
    {
        midlet.showMainMenu();
        waitFor(MainMenu.class);
        for (int i = 0; i < midlet.mainMenu.size(); i++)
        {
            // If no item has that label, the menu keeps its earlier selection.
            if (midlet.mainMenu.getString(i).equals(item)) midlet.mainMenu.setSelectedIndex(i, true);
        }
        // Choosing an item of an implicit List sends SELECT_COMMAND to its listener, so this acts
        // like a press of the select key.
        midlet.mainMenu.commandAction(List.SELECT_COMMAND, midlet.mainMenu);
        return screen == null ? null : waitFor(screen);
    }

    private static void press(Displayable screen, String label) throws Exception
    {
        // The screen's commands are read by reflection; each command with the label goes to the
        // screen's own listener, and a screen without one gets no call.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector all = (Vector) commands.invoke(screen);
        for (int i = 0; i < all.size(); i++)
        {
            Command c = (Command) all.elementAt(i);
            if (c.getLabel().equals(label)) ((CommandListener) screen).commandAction(c, screen);
        }
    }

    /** A fresh game whose loop is stopped: only the test takes steps. */
    private static GameScreen game()
    {
        GameScreen game = midlet.sc;
        game.start(1);
        synchronized (game)
        {
            // run() returns once loop is no longer its own thread. Clearing balls drops any
            // snowball thrown in a step taken before the loop stopped.
            game.loop = null;
            game.balls.removeAllElements();
        }
        return game;
    }

    /** Exit ends the MIDlet, so it comes last. */
    @AfterClass
    public static void exitEndsTheMidlet() throws Exception
    {
        choose("Exit", null);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void selectLevelSetsTheLevelAndBackKeepsIt() throws Exception
    {
        choose("Select Level", LevelSelect.class);
        midlet.levelSelect.setSelectedIndex(2, true);
        midlet.levelSelect.commandAction(List.SELECT_COMMAND, midlet.levelSelect);
        choose("Select Level", LevelSelect.class);
        midlet.levelSelect.setSelectedIndex(0, true);
        press(midlet.levelSelect, "Back");
        waitFor(MainMenu.class);
        assertEquals(3, midlet.selectedLevel);
        assertEquals(3, midlet.startLevel);
    }

    @Test
    public void highScoresAndInfoScreensShowTheirTextAndGoBack() throws Exception
    {
        midlet.highScoreList = LIST;
        Form scores = (Form) choose("High Scores", HighScores.class);
        assertEquals("2. Bob Milkman 400\n", ((StringItem) scores.get(1)).getText());
        for (String item : new String[] {"High Scores", "Instructions", "About"})
        {
            Displayable screen = choose(item, Form.class);
            assertEquals(item, screen.getTitle());
            press(screen, "Back");
            waitFor(MainMenu.class);
        }
    }

    @Test
    public void newGameShowsTheIntroOnceThenTheGame() throws Exception
    {
        // Picks a level other than the current one, with 4 wrapping to 1, e.g. current 2 gives 3.
        midlet.selectedLevel = midlet.currentLevel % 4 + 1;
        ((LevelIntro) choose("New Game", LevelIntro.class)).keyPressed(Canvas.KEY_NUM5);
        waitFor(GameScreen.class);
        // start(level) makes level + 1 snowmen, so the game was started at the selected level.
        assertEquals(midlet.selectedLevel + 1, midlet.sc.snowmen.size());
        choose("New Game", GameScreen.class);
        // Stops this game's loop so that later tests step alone.
        midlet.sc.loop = null;
    }

    @Test
    public void snowballsScoreOrCostItemsGiveAndFireNeedsSnowballs() throws Exception
    {
        GameScreen game = game();
        Figure snowman = (Figure) game.snowmen.elementAt(0);
        // The player's ball (kind 0) flies down. step() moves it 6 pixels before the hit check, to
        // snowman.y + 10, which this test needs inside the snowman's frame for the +50.
        game.balls.addElement(new int[] {snowman.x + 6, snowman.y + 4, 2, 0});
        game.step();
        int score = game.player.score;
        assertTrue(score > 0);
        game.snowmen.removeAllElements();
        // With no snowmen left, only the player can be hit, costing 25.
        game.balls.addElement(new int[] {game.player.x + 6, game.player.y + 4, 2, 1});
        game.step();
        assertTrue(game.player.score < score);
        for (int k = 0; k < 3; k++)
        {
            Figure item = new Figure(game.items[k]);
            item.x = game.player.x;
            item.y = game.player.y;
            game.pickups.addElement(item);
            int snowballs = game.snowballs;
            int millis = game.millisLeft;
            game.step();
            // Item k gives 3 * k snowballs. Only item 0, the time extension, adds 20000 ms, and
            // every step also takes 100 ms away.
            assertEquals(snowballs + 3 * k, game.snowballs);
            assertEquals(millis - GameScreen.STEP_MILLIS + (k == 0 ? 20000 : 0), game.millisLeft);
        }
        game.snowballs = 1;
        // The second press finds no snowball left and throws nothing.
        game.keyPressed(Canvas.KEY_NUM5);
        game.keyPressed(Canvas.KEY_NUM5);
        assertEquals(1, game.balls.size());
    }

    @Test
    public void theEndOfTheGameSavesTheNamedScoreAtItsRank() throws Exception
    {
        midlet.highScoreList = LIST;
        GameScreen game = game();
        game.levelNumber = 2;
        game.player.score = 450;
        // One step brings the clock to 0, which ends the game and shows the game over form.
        game.millisLeft = GameScreen.STEP_MILLIS;
        game.step();
        assertSame(midlet.gameOver, waitFor(InfoForm.class));
        ((TextField) midlet.gameOver.get(2)).setString("Max Po");
        press(midlet.gameOver, "Ok");
        waitFor(MainMenu.class);
        // 450 ranks between 500 and 400, level 2 gives the title Milkman, and the name's space is
        // stored as an underscore.
        String saved = "Ann*Landlord*500*#Max_Po*Milkman*450*#Bob*Milkman*400*#Cid*Geek*300*#Dee*Bruiser*200*#";
        assertEquals(saved, midlet.highScoreList);
        midlet.highScoreList = LIST;
        // Reloading from the record store shows that the list was saved, not just set on the
        // midlet.
        new ScoreStore(midlet).load();
        assertEquals(saved, midlet.highScoreList);
    }

    @Test
    public void anEmptyNameOrALowScoreLeavesTheList() throws Exception
    {
        midlet.highScoreList = LIST;
        TextField name = (TextField) midlet.gameOver.get(2);
        name.setString("");
        press(midlet.gameOver, "Ok");
        assertEquals("Unknown", name.getString());
        // A score of 100 ranks fifth or lower in LIST, so save returns before changing anything.
        new ScoreStore(midlet).save(100, "Low", 1, LIST);
        assertEquals(LIST, midlet.highScoreList);
    }
}
