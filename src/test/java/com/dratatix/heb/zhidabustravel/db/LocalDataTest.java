/*
 * Exercises four local-database DAOs on Robolectric's SQLite: favourites, search history, line
 * search history and news. Each test gets its DAO from the generated getInstance_ factory, writes
 * rows, then reads them back to check order, lookup by key, updates and deletes. After each test
 * the shared ORMLite helper is closed and cleared so the next test opens the database again.
 */
package com.dratatix.heb.zhidabustravel.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dratatix.heb.zhidabustravel.db.dao.CollectDao;
import com.dratatix.heb.zhidabustravel.db.dao.HistoryDao;
import com.dratatix.heb.zhidabustravel.db.dao.LineHistoryDao;
import com.dratatix.heb.zhidabustravel.db.dao.NewsDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.CollectDaoImpl_;
import com.dratatix.heb.zhidabustravel.db.dao.impl.HistoryDaoImpl_;
import com.dratatix.heb.zhidabustravel.db.dao.impl.LineHistoryDaoImpl_;
import com.dratatix.heb.zhidabustravel.db.dao.impl.NewsDaoImpl_;
import com.dratatix.heb.zhidabustravel.model.db.CollectLineModel;
import com.dratatix.heb.zhidabustravel.model.db.DBCollectModel;
import com.dratatix.heb.zhidabustravel.model.db.DBHistoryModel;
import com.dratatix.heb.zhidabustravel.model.db.DBLineHistoryModel;
import com.dratatix.heb.zhidabustravel.model.db.DBNewsModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The local database through the DAOs the screens inject, on Robolectric's SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    /**
     * This context builds every DAO and is also used to close the helper afterwards.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        // OpenHelperManager keeps one helper per process; the next test has a new application.
        OpenHelperManager.getHelper(context, DatabaseHelper.class).close();
        // Clearing the stored helper makes the next getHelper build one for the new context
        // instead of handing back the closed one.
        OpenHelperManager.setHelper(null);
    }

    /**
     * The route id is "30" followed by the time, so time 1000 gives "301000", which the favourites
     * test checks through queryByLineName.
     */
    private static DBCollectModel line(String name, long time, String user) {
        CollectLineModel clm = new CollectLineModel();
        clm.lineName = name;
        clm.routeId = "30" + time;
        DBCollectModel model = new DBCollectModel(null, "9999", time, clm, 22);
        model.setUser_id(user);
        return model;
    }

    @Test
    public void favouritesAreKeptPerUserNewestFirstAndDeletedById() {
        CollectDao dao = CollectDaoImpl_.getInstance_(context);
        // Two favourites for nouserid, at times 1000 and 3000, and one for someone at 2000 show
        // both the per-user filter and the time order.
        dao.addCollect(line("1路", 1000, "nouserid"));
        dao.addCollect(line("2路", 2000, "someone"));
        DBCollectModel newest = line("3路", 3000, "nouserid");
        dao.addCollect(newest);

        List<DBCollectModel> mine = dao.queryByUserId("nouserid");
        assertEquals(2, mine.size());
        // Newest first: the entry at 3000 comes before the one at 1000.
        assertEquals("3路", mine.get(0).getLineDatas().lineName);
        assertEquals("1路", mine.get(1).getLineDatas().lineName);
        assertEquals("301000", dao.queryByLineName("1路").getLineDatas().routeId);

        // A screen removes the favourite it has just added by the id the insert gave it.
        dao.deleteById(newest.getId());
        mine = dao.queryByUserId("nouserid");
        assertEquals(1, mine.size());
        assertEquals("1路", mine.get(0).getLineDatas().lineName);
        // queryByLineName still returns a model when no row matches, with null line data, so
        // absence is checked through getLineDatas.
        assertNull(dao.queryByLineName("3路").getLineDatas());
        // The other user's favourite is untouched by the delete.
        assertEquals(1, dao.queryByUserId("someone").size());
    }

    @Test
    public void searchHistoryIsNewestFirstAndFoundByItsKeyword() {
        HistoryDao dao = HistoryDaoImpl_.getInstance_(context);
        dao.addHistory(new DBHistoryModel("火车站", 1000));
        dao.addHistory(new DBHistoryModel("星海广场", 2000));
        assertEquals("星海广场", dao.queryAll().get(0).getKeyword());
        // A keyword that was never stored gives null.
        assertNull(dao.queryByKeyword("机场"));

        // Searching an old keyword again brings it to the top instead of adding a second entry.
        DBHistoryModel again = dao.queryByKeyword("火车站");
        again.setCreateTime(3000);
        // The existing row is updated with a later time; the count staying at 2 shows that no new
        // row was added.
        dao.updateHistory(again);
        List<DBHistoryModel> all = dao.queryAll();
        assertEquals(2, all.size());
        assertEquals("火车站", all.get(0).getKeyword());
        assertEquals("星海广场", all.get(1).getKeyword());
    }

    @Test
    public void aRepeatedLineKeywordReplacesItsStoredEntry() {
        LineHistoryDao dao = LineHistoryDaoImpl_.getInstance_(context);
        DBLineHistoryModel first = new DBLineHistoryModel();
        first.setKeyword("23");
        first.setCreateTime(1000);
        dao.addHistory(first);

        // As LineFragment.historyModeladd: stored entries equal to the new one go first.
        DBLineHistoryModel repeat = new DBLineHistoryModel();
        repeat.setKeyword("23");
        repeat.setCreateTime(2000);
        for (DBLineHistoryModel stored : dao.queryAll()) {
            // The count of 1 below shows that equals matches the stored entry even though the
            // times differ, 1000 against 2000.
            if (stored.equals(repeat)) {
                dao.deleteHistory(stored);
            }
        }
        dao.addHistory(repeat);
        assertEquals(1, dao.queryAll().size());
        assertEquals("23", dao.queryByKeyword("23").getKeyword());
    }

    @Test
    public void readingEveryNewsItemClearsUnread() {
        NewsDao dao = NewsDaoImpl_.getInstance_(context);
        // An empty table has nothing unread.
        assertFalse(dao.hasUnread());
        dao.addNews(new DBNewsModel(7, "线路调整", "内容", "2018-05-01 08:00:00", false));
        dao.addNews(new DBNewsModel(9, "新开线路", "内容", "2018-05-02 08:00:00", false));
        assertTrue(dao.hasUnread());

        List<DBNewsModel> all = dao.queryAll();
        // News 9, the later of the two by both id and date, comes back first.
        assertEquals(Integer.valueOf(9), all.get(0).getNewsId());
        for (DBNewsModel news : all) {
            news.setRead(true);
            // Each update writes the read flag back, so hasUnread sees it straight away.
            dao.updateNews(news);
            // Still unread until the last one is read.
            assertEquals(news != all.get(all.size() - 1), dao.hasUnread());
        }
        // Marking news as read updates the rows in place; none are removed.
        assertEquals(2, dao.queryAll().size());
    }
}
