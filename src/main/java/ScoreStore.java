import java.util.Vector;
import javax.microedition.rms.RecordStore;

/**
 * The permanent storage of the high score list, kept as one record in the MIDlet's record store.
 */
public final class ScoreStore
{
    private final gocha midlet;

    /** @param parent The midlet whose list is kept. */
    public ScoreStore(gocha parent)
    {
        midlet = parent;
    }

    /** Loads the saved list, if there is one, into highScoreList. */
    public void load() throws Exception
    {
        RecordStore store = RecordStore.openRecordStore("scores", true);
        // The list is the store's only record; the first record added to a store gets ID 1.
        if (store.getNumRecords() > 0) midlet.highScoreList = new String(store.getRecord(1), "UTF-8");
        store.closeRecordStore();
    }

    /**
     * Puts the entry name*title*score*# into the list by score, highest first, and saves the five
     * best in the record store and the midlet. A lower score leaves the list as it was.
     */
    public void save(int score, String name, int level, String list) throws Exception
    {
        Vector entries = new Vector();
        // Each entry keeps its '#'. Text after the last '#' is dropped.
        for (int start = 0, end; (end = list.indexOf('#', start)) >= 0; start = end + 1)
        {
            entries.addElement(list.substring(start, end + 1));
        }
        int rank = 0;
        while (rank < entries.size() && scoreOf((String) entries.elementAt(rank)) >= score) rank++;
        // Below the five best: nothing changes and nothing is written.
        if (rank >= 5) return;
        // The level, 1 to 4, picks the title. A '*' or '#' in the name would split the entry
        // wrongly.
        entries.insertElementAt(name + "*" + LevelSelect.levelNames[level - 1] + "*" + score + "*#", rank);
        StringBuffer kept = new StringBuffer();
        for (int i = 0; i < 5 && i < entries.size(); i++) kept.append(entries.elementAt(i));
        midlet.highScoreList = kept.toString();
        byte[] data = midlet.highScoreList.getBytes("UTF-8");
        RecordStore store = RecordStore.openRecordStore("scores", true);
        // The first save adds record 1; later saves overwrite it.
        if (store.getNumRecords() == 0) store.addRecord(data, 0, data.length);
        else store.setRecord(1, data, 0, data.length);
        store.closeRecordStore();
    }

    /** The score of an entry, its third field. */
    private static int scoreOf(String entry)
    {
        // Skips past the second '*': "Ann*Landlord*500*#" gives 500. parseInt throws if the third
        // field is not a number.
        int start = entry.indexOf('*', entry.indexOf('*') + 1) + 1;
        return Integer.parseInt(entry.substring(start, entry.indexOf('*', start)));
    }
}
