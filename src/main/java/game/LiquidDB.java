package game;

import javax.microedition.rms.RecordStore;

/**
 * saved progress in one record store. record 1 is the first-run flag, record 2 the level limit
 * and records 3 to 12 the best scores of levels 1 to 10, each kept as the text of a number. a
 * record store error is printed and play goes on
 */
public class LiquidDB
{
    private static final String STORE_NAME = "LiquidDB";
    private static final int FLAG = 1;
    private static final int LEVEL = 2;
    private RecordStore store;

    /**
     * opens the store. an empty store, on a first run, gives 0
     */
    public int READ_db()
    {
        try {
            store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() == 0) {
                return 0;
            }
        } catch (Exception e) {
            System.out.println("" + e);
            return 0;
        }
        return read(FLAG);
    }

    public void INSERT_db(String flag)
    {
        add(flag);
    }

    public void INSERT_LEVEL(String level)
    {
        add(level);
    }

    /**
     * adds a score of 0 for each of the 10 levels
     */
    public void writeScore()
    {
        for (int i = 0; i < 10; i++) {
            add("0");
        }
    }

    public int READ_LEVEL()
    {
        return read(LEVEL);
    }

    public void Updat_Level(String level)
    {
        write(LEVEL, level);
    }

    /**
     * level runs from 1 to 10
     */
    public int Read_Score(int level)
    {
        return read(LEVEL + level);
    }

    public void Updat_Score(int score, int level)
    {
        write(LEVEL + level, "" + score);
    }

    private void add(String value)
    {
        try {
            byte[] data = value.getBytes();
            store.addRecord(data, 0, data.length);
        } catch (Exception e) {
            System.out.println("" + e);
        }
    }

    private void write(int id, String value)
    {
        try {
            byte[] data = value.getBytes();
            store.setRecord(id, data, 0, data.length);
        } catch (Exception e) {
            System.out.println("" + e);
        }
    }

    private int read(int id)
    {
        try {
            return Integer.parseInt(new String(store.getRecord(id)));
        } catch (Exception e) {
            System.out.println("" + e);
            return 0;
        }
    }
}
