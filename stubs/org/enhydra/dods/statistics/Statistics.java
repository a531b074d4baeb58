// Stand-in for the persistence framework that CounterDO was written against: counts of the inserts, updates,
// deletes and lazy loads of one data object class.
package org.enhydra.dods.statistics;

public class Statistics {
    private int insertNum;
    private int updateNum;
    private int deleteNum;
    private int lazyLoadingNum;

    public void incrementInsertNum() {
        insertNum++;
    }

    public void incrementUpdateNum() {
        updateNum++;
    }

    public void incrementDeleteNum() {
        deleteNum++;
    }

    public void incrementLazyLoadingNum() {
        lazyLoadingNum++;
    }

    public int getInsertNum() {
        return insertNum;
    }

    public int getUpdateNum() {
        return updateNum;
    }

    public int getDeleteNum() {
        return deleteNum;
    }

    public int getLazyLoadingNum() {
        return lazyLoadingNum;
    }

    /** Starts every count again at zero. */
    public void clear() {
        insertNum = updateNum = deleteNum = lazyLoadingNum = 0;
    }
}
