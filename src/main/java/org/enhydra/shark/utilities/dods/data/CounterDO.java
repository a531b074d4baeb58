/*
 * Maps rows of the SHKCounters table, each holding a name and a numeric value, to data objects
 * that can be read, changed, saved, deleted and cached. Each instance keeps a read-only original
 * data struct and, once a setter or load needs one, a writable duplicate; saving sends an insert,
 * update or delete through a DBTransaction, then promotes the duplicate to be the original and
 * pushes it into a class-wide DataStructCache. The static block, run when the class loads,
 * registers the class, reads driver properties, builds and configures that cache, and then either
 * fills it at once or flags an asynchronous load. Instances come from the createVirgin,
 * createExisting and ceInternal factories, which look in the transaction's cache and the global
 * cache before going to the database.
 */
package org.enhydra.shark.utilities.dods.data;

import com.lutris.appserver.server.sql.CachedDBTransaction;
import com.lutris.appserver.server.sql.DBConnection;
import com.lutris.appserver.server.sql.DBQuery;
import com.lutris.appserver.server.sql.DBRowUpdateException;
import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.DatabaseManager;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.appserver.server.sql.ExtendedDBConnection;
import com.lutris.appserver.server.sql.ObjectId;
import com.lutris.appserver.server.sql.ObjectIdException;
import com.lutris.appserver.server.sql.StandardDatabaseManager;
import com.lutris.appserver.server.sql.standard.DatabaseConfiguration;
import com.lutris.appserver.server.sql.standard.StandardLogicalDatabase;
import com.lutris.classloader.MultiClassLoader;
import com.lutris.dods.builder.generator.dataobject.GenericDO;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.NonUniqueQueryException;
import com.lutris.dods.builder.generator.query.QueryBuilder;
import com.lutris.dods.builder.generator.query.QueryException;
import com.lutris.dods.builder.generator.query.RDBColumn;
import com.lutris.dods.builder.generator.query.RDBColumnValue;
import com.lutris.dods.builder.generator.query.RDBRow;
import com.lutris.dods.builder.generator.query.RDBTable;
import com.lutris.dods.builder.generator.query.RefAssertionException;
import com.lutris.util.Config;
import com.lutris.util.ConfigException;

import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.transaction.Status;
import javax.transaction.TransactionManager;

import org.enhydra.dods.Common;
import org.enhydra.dods.DODS;
import org.enhydra.dods.DriverDependencies;
import org.enhydra.dods.cache.CacheAdministration;
import org.enhydra.dods.cache.Condition;
import org.enhydra.dods.cache.ConfigurationAdministration;
import org.enhydra.dods.cache.DataStructCache;
import org.enhydra.dods.cache.QueryCache;
import org.enhydra.dods.cache.QueryCacheImpl;
import org.enhydra.dods.cache.UpdateConfigurationAdministration;
import org.enhydra.dods.exceptions.AssertionDataObjectException;
import org.enhydra.dods.exceptions.CacheObjectException;
import org.enhydra.dods.statistics.Statistics;
import org.enhydra.xml.XMLConfig;

/**
 *
 * <p>Data Object which represents <code>SHKCounters</code> table.</p>
 */
public class CounterDO extends com.lutris.dods.builder.generator.dataobject.GenericDO implements CounterDOI, java.io.Serializable  {
  /**
   * Writable working copy of the row. It stays null until checkLoad(true), initFromResultSet,
   * cloneUnique or undo creates it. While it is non-null, get_Data returns it instead of
   * originalData. After a successful insert or update, syncStructs makes it the new original and
   * sets it back to null.
   */
  private CounterDataStruct data = null;
  /** A transaction if exists. It's used to hold transaction, which
      created this object and hold it till the object isn't committed. */
  private DBTransaction transaction = null;

  public  static final String tableName = "SHKCounters";

  /**
   * Table descriptor shared by the column descriptors PrimaryKey, Name and The_number. Static
   * fields are initialised in textual order, so this one must stay above them.
   */
  public static final RDBTable table = new RDBTable(tableName);

  /** This variable keeps info, if query statement for load in ordered
   *  form (with prefix). Null value indicates, that version without
   *  prefix should be used.  */
  private static Boolean useOrderedWithTable = null;

  /**
   * Set by the static block from the driver property UseBinaryStreamForLongvarchar. Only the exact
   * words "true" or "false", in any case, change it; any other value is logged and the default
   * false is kept.
   */
  private static boolean useBinaryStreamForLongvarchar = false;
	
	/**
	 * Column list built by initColumnsNameString. Its shape depends on the OrderedResultSet driver
	 * property read in the static block.
	 */
	static String columnsNameString = null;

  /**
   * Passed as the last argument of markNewValue in _setName.
   */
  protected static final boolean notUsingOId = false;
  
  
  /**
   * Comes from the current data struct. Every constructor except the view constructor fills it,
   * with the transaction's database name or, failing that, the class's logical database name.
   */
  public String get_OriginDatabase() {
    return get_DataStruct().get_Database();
  }


  public String getTableName() {
      return tableName;
  }

  /** @return A transaction, in which this DataObject is created. */
  public DBTransaction get_transaction() { return transaction; }
  
  /**
   * Binds the first transaction given and never replaces it. Later calls succeed only with an
   * equal transaction. Example: bound to T1, setTransaction(T2) returns false and T1 stays bound.
   * The constructors ignore the result; commit, save, delete and modifyDO later reject a
   * transaction that does not match the bound one.
   */
  protected boolean setTransaction(DBTransaction trans) {
    boolean isOK = false;
    if (get_transaction() == null) {
      transaction = trans;
      isOK = true;
    } else if (get_transaction().equals(trans)) {
      isOK = true;
    }
    return isOK;
  }

  /**
   * Indicates, it is allowed to use DML opertions on a table represented by this
   * Data Object.
   *
   * @return <code>true</code> if DML opertions are not allowed,
   *         <code>false</code> otherwise.
   */
  public boolean isReadOnly() {
    // The cache object also serves as the configuration administration, so this flag is the table
    // configuration's read-only setting. The same setting makes commit, save, delete and unDelete
    // throw before touching the database.
    return getConfigurationAdministration().getTableConfiguration().isReadOnly();
  }

  /**
   * Static, with -1 meaning "not read yet". The first call from any instance fixes the value for
   * the whole class; later changes to the table configuration are not picked up.
   */
  private static int objectIdentityType = -1;

  /**
   * Returns the object identity type for the current DO, as configured
   * in the table configuration.
   */
  public int objectIdentityType() {
    // Lazy read: the table configuration is asked only while the sentinel is still -1.
    if ( objectIdentityType == -1 ) {
      objectIdentityType =
          getConfigurationAdministration().getTableConfiguration().
          getObjectIdentityType();
    }
    return objectIdentityType;
  }

  /**
   * Casts without checking, so passing anything other than a CounterDataStruct throws
   * ClassCastException.
   */
  public void set_Data(Object data) {
    this.data = (CounterDataStruct) data;
  }
  public void originalData_set(Object value) {
    originalData = (CounterDataStruct) value;
  }

  /**
   * Prefers the working copy, so every reader sees unsaved edits. originalData is returned only
   * while no working copy exists.
   */
  public Object get_Data() { return (data != null) ? data : originalData; }
  public CounterDataStruct getDataStruct() { return get_DataStruct(); }
  public CounterDataStruct get_DataStruct() { return (CounterDataStruct) get_Data(); }
  public Object originalData_get() {
		return originalData;
  }

  /**
   * Loads from the database when there is no original struct or the current struct is empty. When
   * duplicateToo is true it also makes sure a writable copy exists, so setters never write into
   * the original.
   */
  private void checkLoad(boolean duplicateToo) throws DataObjectException {
    // Any failure while loading, whether SQL, ObjectId or a missing row, is wrapped in a
    // DataObjectException that carries the oid.
    if (null == originalData || get_DataStruct().isEmpty()) {
      try {
        loadData();
      } catch (Exception e) {
        // Note: the SQL exception loses stack data but DataObjectException will store it
            throw new DataObjectException("Unable to load data for CounterDO id=" + get_OId() + ", error = ", e);
      }
    }
    if (duplicateToo) {
      // A row already deleted from the database cannot be edited; this check makes every setter
      // fail for it.
      if (isDeletedFromDatabase) {
        throw new DataObjectException("Object "+get_OId() +" is deleted");
      } else if (null == data) {
        // The original struct may be the very object held in the global cache, because ceInternal
        // installs cached structs with originalData_set. Setters therefore edit a duplicate; the
        // shared cached data stays untouched until a save succeeds.
        data = ((CounterDataStruct) originalData).duplicate();
        data.readOnly = false;
      }
    }
  }

  //no db version
    protected CounterDO(boolean is_view)
    	throws ObjectIdException, DatabaseManagerException {
        // View constructor used by createCopy: it binds no transaction and sets no origin
        // database.
        super(is_view);
        // With TransactionCheck configured, creating a data object outside a transaction is logged
        // at level 4 together with a stack trace, so the creating code can be found.
        if (isTransactionCheck()) {
          printMsg(4, "DO without transaction context is created :" +
              (is_view?"":(" Database: " + get_OriginDatabase() +
              " CounterDO class, oid: " +
              get_Handle() + ", version: " + get_Version()))
              + " \n");
          new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
        }
    }

  // transactional version
    protected CounterDO(boolean is_view, DBTransaction dbTrans)
        throws ObjectIdException, DatabaseManagerException {
        super(is_view);
        // The transaction is bound first, so that addToTransactionCache below receives this object
        // already tied to dbTrans.
        setTransaction(dbTrans);
        String originDatabase = null;
        if (dbTrans != null) {
          originDatabase = dbTrans.getDatabaseName();
        }
        // Falls back to the class-wide logical database when there is no transaction, or the
        // transaction carries no database name.
        if (originDatabase == null) {
          originDatabase = get_logicalDBName();
        }
        get_DataStruct().set_Database(originDatabase);
        addToTransactionCache(this, dbTrans);
    }

    // used by createVirgin
    protected CounterDO()
    	throws ObjectIdException, DatabaseManagerException {
        // Non-transactional virgin constructor used by createVirgin. The origin database is always
        // the class's logical database.
        super(false);
        get_DataStruct().set_Database(get_logicalDBName());
        if (isTransactionCheck()) {
          printMsg(4, "DO without transaction context is created : " + "Database: " + get_OriginDatabase() +
              " CounterDO class, oid: " +
              get_Handle() + ", version: " + get_Version() + " \n");
          new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
        }
        
        if (autoSaveAllowed && isAutoSaveCreateVirgin() && null != transaction) {

          try {
            this.save(transaction, false);
          } catch (Exception ex) {
            printMsg(7, "Failed to AutoSave virgin DO: " +
                get_OriginDatabase() + " CounterDO class\n");
          }
        }
    }

    // transactional version
    protected CounterDO(DBTransaction dbTrans)
        throws ObjectIdException, DatabaseManagerException {
        // Transactional virgin constructor. It is also used by cloneUnique, with the source
        // object's transaction.
        super(false);
        setTransaction(dbTrans);
        String originDatabase = null;
        if (dbTrans != null) {
          originDatabase = dbTrans.getDatabaseName();
        }
        if (originDatabase == null) {
          originDatabase = get_logicalDBName();
        }
        get_DataStruct().set_Database(originDatabase);
        addToTransactionCache(this, dbTrans);

        // With AutoSaveCreateVirgin configured and a transaction bound, the empty object is saved
        // at once in that transaction, without references. A failure is only logged at level 7 and
        // leaves the object unsaved.
        if (autoSaveAllowed && isAutoSaveCreateVirgin() && null != transaction) {
          try {
            this.save(transaction, false);
          } catch (Exception ex) {
            printMsg(7, "Failed to AutoSave virgin DO: " +
                get_OriginDatabase() + " CounterDO class\n");
          }
        }
    }

  /**
   * Loaded means an original struct exists and the current struct is not empty. modifyDO also uses
   * this test to decide whether a non-deleted object is written at all.
   */
  public boolean isLoaded() {
    return null != originalData && !get_DataStruct().isEmpty();
  }

  /**
   * Reads this object's row by oid through a CounterQuery in the bound transaction and copies the
   * resulting object's state into this one with makeIdentical.
   */
  public void loadData() throws SQLException, ObjectIdException,
      DataObjectException {
        // Creates an empty original struct when only a working copy exists, so that makeIdentical
        // has a consistent pair afterwards.
        if (null == originalData && !get_DataStruct().isEmpty()) {
          originalData = new CounterDataStruct();
        }
        ObjectId id = this.get_OId();
        // Virgins, which have no oid, and objects not yet persistent have no row to read, so the
        // method returns without querying.
        if (null == id)
            return;
        if (!this.isPersistent()) return;
        CounterQuery query = new CounterQuery(get_transaction());
        query.setQueryOId(id);
        // requireUniqueInstance makes getNextDO throw NonUniqueQueryException when more than one
        // row matches the oid; that is reported as a duplicate ObjectId.
        query.requireUniqueInstance();
        try {
            query.setLoadData(true);
            CounterDO obj = query.getNextDO();
            // No row for the oid means the object is stale or was deleted elsewhere.
            if (null == obj)
                throw new DataObjectException(
                    "CounterDO DO not found for id=" + id);
            this.makeIdentical(obj);
        } catch (NonUniqueQueryException e) {
            throw new ObjectIdException("Duplicate ObjectId");
        }
    }

  /**
   * Non-transactional constructor for an existing oid; called through createDO(ObjectId).
   */
  protected CounterDO(ObjectId id)
    	throws java.sql.SQLException, ObjectIdException,
                   DataObjectException, DatabaseManagerException {
        super(id);
        get_DataStruct().set_Database(get_logicalDBName());
        if (isTransactionCheck()) {
          printMsg(4, "DO without transaction context is created : " + "Database: " + get_OriginDatabase() +
              " CounterDO class, oid: " +
              get_Handle() + ", version: " + get_Version() + " \n");
          new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
        }
    }

    /**
     * Transactional constructor for an existing oid, reached through createDO from ceInternal. It
     * binds dbTrans, sets the origin database and registers the object with addToTransactionCache.
     */
    protected CounterDO(ObjectId id, DBTransaction dbTrans) throws
        java.sql.SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
        super(id);
        setTransaction(dbTrans);
        String originDatabase = null;
        if (dbTrans != null) {
          originDatabase = dbTrans.getDatabaseName();
        }
        if (originDatabase == null) {
          originDatabase = get_logicalDBName();
        }
        get_DataStruct().set_Database(originDatabase);
        addToTransactionCache(this, dbTrans);
    }


    /** Cache object for all types of query results for this data object
     */
    protected static DataStructCache cache;

    /** Indicates, that all table has been loaded from database into cache. */
    protected static boolean isFullCacheNeeded = false;

    /** Configuration from dodsConf for locating caches persistence file.
     */

    private static String rootCache = null;

    /**
     * JNDI name of the JTA transaction manager. __beginTx fills it on its first call for a JTA
     * database, and __endTx reuses it for the lookup.
     */
    protected static String __tmln;

    /**
     * Set by disableCaching. __enableCaching does nothing unless it is true.
     */
    private static boolean isDisabledCaching = false;

    /** Statistics for this data object
     */
    protected static Statistics statistics = null;

    /**
     * Logical database shared by the whole class. null means "resolve to the database manager's
     * default on the next get_logicalDBName".
     */
    private static String logicalDbName = null;

    /** Driver-specific environment. */
    static DriverDependencies driverDependencies;

    /**
     * Re-reads the statistics object from the cache on each call and stores it in the static
     * field. ceInternal and the insert, update and delete statement builders use that field
     * directly, which is why the static block calls this once during setup.
     */
    public static Statistics get_statistics() {
        statistics = cache.getStatistics();
        return statistics;
    }

    public static void refreshStatistics() {
        cache.refreshStatistics();
    }

    public static String[] getUsedLogicalDatabases() {
       return get_UsedLogicalDatabases();
    }

    /**
     * The class is bound to exactly one logical database, so the array always has a single
     * element.
     */
    public static String[] get_UsedLogicalDatabases() {
       return new String[] {get_logicalDBName()};
    }

	
	/**
	 * Must run before any cache load. It throws when caching is disabled. If the per-table
	 * sections are missing, null configurations are passed and the cache uses its defaults.
	 * Example: for database "db1" it looks up "DB.db1.SHKCounters" and "DB.db1.SHKCounters.cache".
	 */
	public static void readCacheConfiguration(String database) throws
		CacheObjectException {
			
		if (getConfigurationAdministration().isDisabled()) {
			throw new CacheObjectException("Caching is disabled");
		}
		
    Config tableConfig = null;
    Config cacheConfig = null;
    try{
        tableConfig = DODS.getDatabaseManager().getConfig().getSection(
            "DB." + database + "." + tableName);
    }catch(Exception ex){
       printMsg(7, " CounterDO class\n : Using default configuration for '" + tableName + "' table");
    }
    try{
        cacheConfig = DODS.getDatabaseManager().getConfig().getSection(
            "DB." + database + "." + tableName + ".cache");
    }catch(Exception e){
        printMsg(7, " CounterDO class\n : Using default cache configuration for '" + tableName + "' table");
    }
    cache.readConfiguration(tableConfig, cacheConfig, database);
    // Root directory for cache persistence files. saveCaches and _loadCaches pass it on, so it is
    // null until this method has run.
    rootCache = ((StandardDatabaseManager)DODS.getDatabaseManager()).getDatabaseManagerConfiguration().getCachePersistenceRoot();
	}
	/** Indicates, if we have to run asynchronous caches load on
	 * server startup. */
	private static boolean asynchCacheLoadNeeded = false;

	/**
	 *  Allows you to perform an asynchronous cache load at server startup.
	 */
	public static boolean isAsynchCacheLoadNeeded() {
		// Set by the static block when the asynchronous load priority is zero or more; cleared
		// when a synchronous refresh or enable finishes.
		return asynchCacheLoadNeeded;
	}

  /**
   * A negative priority means no asynchronous load at startup. calculateCacheParameters and the
   * static block test exactly that.
   */
  public static int getAsynchLoadPriority() {
  	return cache.getAsynchLoadPriority();
  }

	/** Indicates, if simple cache for queries is used. */
	private static boolean simpleCacheUsed = true;

  /**
   * Starts true. calculateCacheParameters turns it off for tables at or above the simple-cache row
   * limit.
   */
  public static boolean isSimpleCacheUsed() {
    return simpleCacheUsed;
  }

	/** @return Name of table, for which this DO is created. */
  public static String getCacheDodsTableName() {
    return tableName;
  }

	/** @return Cache's configuration administration. */
	public static ConfigurationAdministration getConfigurationAdministration() {
		// The DataStructCache instance itself implements ConfigurationAdministration, so
		// configuration and cache data come from the same object.
		return cache;
	}
	
  /**
   * Begins a JTA transaction for cache work on database ldb. It returns true only when it actually
   * began one, and callers call __endTx only then.
   */
  protected static boolean __beginTx(String ldb){
  try{
    // The per-database flag DB.<ldb>.JTA wins; otherwise defaults.JTA is used, and false if
    // neither is set.
    boolean jta = DODS.getDatabaseManager().getConfig().getBoolean("DB." + ldb + ".JTA",
    DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA", false));
    if( !jta) return false;

    // The lookup name is resolved once and kept in a static field, so every later call reuses the
    // name found for the first database.
    if( null == __tmln){
      DatabaseConfiguration lDbConf = ((StandardLogicalDatabase)
      DODS.getDatabaseManager().findLogicalDatabase(ldb)).getDatabaseConfiguration();
      __tmln = lDbConf.getXaTransactionManagerLookupName();
    }

    TransactionManager tm = (TransactionManager)
    (new InitialContext()).lookup(__tmln);
    // A JTA transaction is begun only when none is active, so an enclosing one is joined rather
    // than nested.
    if( null != tm && Status.STATUS_NO_TRANSACTION == tm.getStatus()){ // no transaction yet
      // JTA timeouts are given in seconds, so 4800 allows a cache load to run for 80 minutes.
      tm.setTransactionTimeout( 4800);
      tm.begin();
      return true;
    }
  }catch(Exception e){
    // Any failure, such as a missing JNDI entry or a bad cast, is logged at level 4 and treated as
    // "no local transaction"; the cache work then runs without one.
    DODS.getLogChannel().write(4, "", e);
  }
	return false;
  }

	/**
	 * Commits the transaction begun by __beginTx, looked up again under __tmln. Failures are
	 * logged at level 4 and never rethrown, so the caller's finally block completes normally.
	 */
	protected static void __endTx(){
	    try{
	      TransactionManager tm = (TransactionManager) (new InitialContext()).lookup(__tmln);
	      tm.commit();
	    }catch(Exception e){
	    	DODS.getLogChannel().write(4, "", e);
	    }
	  }

    /**
     * Save caches for this data object
     */
    public static void saveCaches() {
        // rootCache is null unless readCacheConfiguration has run.
        CounterQuery.saveCache(rootCache);
    }

    /**
     * Load caches for this data object
     */
    private static void _loadCaches() {
        CounterQuery.loadCache(rootCache);
    }

    /**
     * Load caches for this data object
     */
    public static void loadCaches() throws SQLException,
    DatabaseManagerException, ObjectIdException, DataObjectException {
      // The JTA transaction, if one is begun, is committed in finally, so it ends even when the
      // load throws.
      boolean localTx = false;
      try {
      	localTx = __beginTx(get_logicalDBName());
      	DODS.getLogChannel().write(7,"LOAD cache started"+" utx:"+localTx);
		  	_loadCaches();
      }finally{
			  if(localTx) __endTx();
		  }
    }

    /**
     * Refresh caches for this data object
     */
    public static void refreshCache() throws SQLException,
    DatabaseManagerException, ObjectIdException, DataObjectException {
      boolean localTx = false;
      try{
    		localTx = __beginTx(get_logicalDBName());
    		DODS.getLogChannel().write(7,"REFRESH cache started"+" utx:"+localTx);
    		__refreshCache();
      }finally{
  			if(localTx) __endTx();
  		}
    }

    /**
     * Reloads the data struct cache. It first decides whether the whole table should stay cached
     * (isFullCacheNeeded), then, if an initial cache query is configured, runs it in a temporary
     * transaction with the configured timeouts, row cap, fetch size and cursor type. It finally
     * refreshes statistics and clears the asynchronous-load flag.
     */
    private static void __refreshCache() throws SQLException,
    DatabaseManagerException, ObjectIdException, DataObjectException {

        // Administration 0 is the data struct cache; the diagnostic output in ceInternal labels 1
        // to 3 as the simple, complex and multi-join query caches.
        getConfigurationAdministration().getCacheAdministration(0).refresh();
        // Synch caches initialisation
		    String querySnt = cache.getInitialQueryCache();
        int maxSize = cache.getCacheAdministration(0).getMaxCacheSize();
        int queryTimeoutCacheInit = cache.getQueryTimeoutCacheInit();
        int queryTimeLimitCacheInit = cache.getQueryTimeLimitCacheInit();
        int maxExecuteTimeCacheInit = cache.getMaxExecuteTimeCacheInit();
        // A maximum size of 0 means data struct caching is off, so nothing is preloaded and the
        // full-cache flag is left unchanged.
        if (maxSize == 0) {
          // we don't get values for caches
        } else {
          // check, if isFull is actual
          cache.checkFull();
  	      if( cache.isFull()){
  					// Full-cache row limit 0 switches full caching off. A positive limit compares
  					// it with the table's row count. A negative limit keeps full caching on
  					// whatever the table size.
  					if ( cache.getTableConfiguration().getFullCacheCountLimit() == 0){
  						  // Switch off loading all table data
  						  isFullCacheNeeded = false;
  					}else if ( cache.getTableConfiguration().getFullCacheCountLimit() > 0 ){
  						// Switch off loading all table data, if number of rows is big enough
  				    int numOfRows = 0;
  				    DBTransaction tmpTransaction = null;
  						try {
  							tmpTransaction = DODS.getDatabaseManager().createTransaction(
									get_logicalDBName());
								_tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
  							CounterQuery query = new CounterQuery(tmpTransaction);
  					    if ( queryTimeoutCacheInit > 0 ){
  						     query.set_QueryTimeout( queryTimeoutCacheInit );
  					    }
  					    if ( queryTimeLimitCacheInit> 0 ){
  	  					 query.setQueryTimeLimit( queryTimeLimitCacheInit );
  				    	}
  				    	if ( maxExecuteTimeCacheInit> 0 ){
  				    		query.setMaxExecuteTime( maxExecuteTimeCacheInit );
  				    	}
  						try {
  				     	   	numOfRows = query.getCount();
  						} catch( NonUniqueQueryException ex ) {
  									throw new ObjectIdException("Duplicate ObjectId");
  						}
						}finally{
							if (tmpTransaction!= null) tmpTransaction.release();
							
						}
  					    // The test is strict. Example: with limit 1000, a count of 250 keeps full
  					    // caching on, while a count of exactly 1000 turns it off.
  					    if (numOfRows < cache.getTableConfiguration().getFullCacheCountLimit()){
  					    	isFullCacheNeeded = true;
  					    }else {
  					      isFullCacheNeeded = false;
  					    }
	  				}else {
	  				isFullCacheNeeded = true;
	  				}
  	      }
          // With no initial query configured, nothing is preloaded; only the full-cache decision
          // above takes effect.
          if ( querySnt != null ){

            DBTransaction tmpTransaction = null;
  		    try {
  				tmpTransaction = DODS.getDatabaseManager().createTransaction(
						get_logicalDBName());
				_tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
  				CounterQuery query = new CounterQuery(tmpTransaction);
  				
  		        if( queryTimeoutCacheInit > 0 ){
  			         query.set_QueryTimeout( queryTimeoutCacheInit );
  		        }
		        if( queryTimeLimitCacheInit > 0 ){
				     query.setQueryTimeLimit( queryTimeLimitCacheInit );
		        }
		        if( maxExecuteTimeCacheInit > 0 ){
					 query.setMaxExecuteTime( maxExecuteTimeCacheInit );
		        }
          		// The query is told to go to the database before the row cap and where clause
          		// below are set on it.
          		query.hitDatabase();
				
		    // Check maxcache size for initial caching. If it's less, than maxsize use it.
			    int initMaxSize = 0;
			    // A positive initial size smaller than the cache maximum, or any positive initial
			    // size when the maximum is negative, replaces the maximum and disables full
			    // caching. Example: initial 500 with maximum 2000 gives 500; initial 3000 with
			    // maximum 2000 keeps 2000.
			    if ( cache.getInitialDSCacheSize() > 0 ) initMaxSize = cache.getInitialDSCacheSize();
	  			if ( initMaxSize > 0 ) {
					if ( initMaxSize < maxSize || maxSize < 0 ){
	    				// We have to switch off loading all table data
		    			isFullCacheNeeded = false;
					 	maxSize = initMaxSize;
					}
					// else we don't change anything. Maxsize was lower
					// and we don't need full caching.
				}
            	// A negative maximum means unbounded and is passed as -1; maxSize cannot be 0 here
            	// because that case was handled above.
            	int maxAbs = maxSize > 0 ? maxSize : -1;
			    try {
                    query.setMaxRows(maxAbs);
                } catch (com.lutris.dods.builder.generator.query.NonUniqueQueryException nuEx) {
                  System.err.println("NonUniqueQueryException in refreshCache() method : too many rows were " +
                        "     found.");
                }
                // The initial query text "*" loads every row; any other text is added to the query
                // as a where clause.
                if (! querySnt.equals("*")){
                    QueryBuilder builder = query.getQueryBuilder();
                    builder.addWhere(querySnt);
                }
                 try
                 {
                     if ( cache.getInitialCacheFetchSize() > 0 ) query.set_FetchSize( cache.getInitialCacheFetchSize() );
				  query.set_CursorType(cache.getTableConfiguration().getInitCachesResultSetType(),
      				 		    cache.getTableConfiguration().getInitCachesResultSetConcurrency());
    				 query.setLoadData(true);
    			      // A single getNextDO call with loadData set runs the query; the object it
    			      // returns is not used.
    			      query.getNextDO();
                 } catch (com.lutris.dods.builder.generator.query.NonUniqueQueryException ex) {
                    throw new ObjectIdException("Duplicate ObjectId");
                 }
  		}finally{
  			// The temporary transaction is released whether the load succeeds or throws.
  			if ( tmpTransaction != null ) tmpTransaction.release();
  		}
            }
        }
        cache.refreshStatistics();
		asynchCacheLoadNeeded = false;
    }

    /** Disable caching
     * Save caches for this data object
     */
    public static void disableCaching() throws SQLException,
            DatabaseManagerException, ObjectIdException, DataObjectException {
        // With CachePersistenceOnDisableCaching configured, the caches are saved to disk before
        // caching is switched off; __enableCaching later reloads them under the same setting.
        boolean save = ((StandardDatabaseManager)DODS.getDatabaseManager()).getDatabaseManagerConfiguration().isCachePersistenceOnDisableCaching();
        // Check configuration, do we have to save caches.
        if ( save ){
          saveCaches();
        }

        isDisabledCaching = true;
        //Disable caching
        getConfigurationAdministration().getCacheAdministration(0).disable();
    }

    /** Enable caching
     * Load caches for this data object
     */
    public static void enableCaching() throws SQLException,
    DatabaseManagerException, ObjectIdException, DataObjectException {
     // Same JTA wrapping as loadCaches: a transaction begun here is committed in finally.
     boolean localTx = false;
      try{
  		  localTx = __beginTx(get_logicalDBName());
  		  DODS.getLogChannel().write(7,"ENABLE cache started"+" utx:"+localTx);
  		  __enableCaching();
      }finally{
  			if(localTx) __endTx();
  		}
    }

    /**
     * Acts only after disableCaching has run. It re-enables administration 0 and repeats
     * __refreshCache's full-cache decision and initial-query preload, but without first refreshing
     * the administration or rechecking checkFull.
     */
    public static void __enableCaching() throws SQLException,
    DatabaseManagerException, ObjectIdException, DataObjectException {

        if ( isDisabledCaching ){
            //Enable caching
            getConfigurationAdministration().getCacheAdministration(0).enable();

    		int maxSize = cache.getCacheAdministration(0).getMaxCacheSize();
            int queryTimeoutCacheInit = cache.getQueryTimeoutCacheInit();
    		int queryTimeLimitCacheInit = cache.getQueryTimeLimitCacheInit();
    		int maxExecuteTimeCacheInit = cache.getMaxExecuteTimeCacheInit();
            if (maxSize == 0) {
                // we don't get values for caches
            }else{
                if( cache.isFull()){
            	// Same full-cache rule as in __refreshCache: limit 0 turns it off, a positive
            	// limit needs a row count strictly below it, and a negative limit keeps it on.
            	if (cache.getTableConfiguration().getFullCacheCountLimit()==0 ) {
            	isFullCacheNeeded = false;
            	}else if (cache.getTableConfiguration().getFullCacheCountLimit()>0) {
    		    int numOfRows = 0;
                    DBTransaction tmpTransaction = null;
    					try {
    						tmpTransaction = DODS.getDatabaseManager().createTransaction(
    							get_logicalDBName());
							_tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
    						CounterQuery query = new CounterQuery(tmpTransaction);
    			            if ( queryTimeoutCacheInit > 0 ){
    			    	 	    query.set_QueryTimeout( queryTimeoutCacheInit );
	    			        }
    			            if ( queryTimeLimitCacheInit> 0 ){
    				    	   query.setQueryTimeLimit( queryTimeLimitCacheInit );
        			    	}
    		                if ( maxExecuteTimeCacheInit> 0 ){
    		    		       query.setMaxExecuteTime( maxExecuteTimeCacheInit );
        			    	}
    						try {
    						     numOfRows = query.getCount();
    						} catch( NonUniqueQueryException ex ) {
    									throw new ObjectIdException("Duplicate ObjectId");
    						}
    					}finally{
    						if (tmpTransaction!= null) tmpTransaction.release();
    						
    					}
    		            // Example: limit 5000 and 4999 rows keeps the whole table cached; 5000
    		            // rows does not.
    		            if (numOfRows < cache.getTableConfiguration().getFullCacheCountLimit()){
    		    	       isFullCacheNeeded = true;
    		            }else {
    			           isFullCacheNeeded = false;
    		            }
                }else {
            	isFullCacheNeeded = true;
            	}
            	}
    			String querySnt = cache.getInitialQueryCache();
                if ( querySnt != null ){
                    DBTransaction tmpTransaction = null;
        			try {
        				tmpTransaction = DODS.getDatabaseManager().createTransaction(
						get_logicalDBName());
						_tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
						CounterQuery query = new CounterQuery(tmpTransaction);
			            if ( queryTimeoutCacheInit > 0 ){
			    	          query.set_QueryTimeout( queryTimeoutCacheInit );
        			    }
			            if ( queryTimeLimitCacheInit> 0 ){
				    	        query.setQueryTimeLimit( queryTimeLimitCacheInit );
    			    	}
		                if ( maxExecuteTimeCacheInit> 0 ){
		    		          query.setMaxExecuteTime( maxExecuteTimeCacheInit );
    			    	}
            			query.hitDatabase();
			    // Check maxcache size for initial caching. If it's less, than maxsize use it.
		    int initMaxSize = 0;
		    // Same initial-size rule as in __refreshCache. Example: initial 200 with maximum -1
		    // gives a cap of 200 and no full caching.
		    if ( cache.getInitialDSCacheSize() > 0 ) initMaxSize = cache.getInitialDSCacheSize();
			if ( initMaxSize > 0 ) {
				if ( initMaxSize < maxSize || maxSize < 0 ){
	    			// We have to switch off loading all table data
		    		 isFullCacheNeeded = false;
					 maxSize = initMaxSize;
				}
				// else we don't change anything. Maxsize was lower
				// and we don't need full caching.
			}
				// Unbounded or negative sizes become -1 for setMaxRows.
				int maxAbs = maxSize > 0 ? maxSize : -1;
    		    try {
                   query.setMaxRows(maxAbs);
            } catch (com.lutris.dods.builder.generator.query.NonUniqueQueryException nuEx) {
                   System.out.println("NonUniqueQueryException in enableCache() method : too many rows were found.");
            }
					 if (! querySnt.equals("*")){
                         QueryBuilder builder = query.getQueryBuilder();
                         builder.addWhere(querySnt);
                     }
                     try {
					     if ( cache.getInitialCacheFetchSize() > 0 ) query.set_FetchSize( cache.getInitialCacheFetchSize() );
						query.set_CursorType(cache.getTableConfiguration().getInitCachesResultSetType(),
      				 		cache.getTableConfiguration().getInitCachesResultSetConcurrency());
    				 			query.setLoadData(true);
    			      			query.getNextDO();
                	} catch (com.lutris.dods.builder.generator.query.NonUniqueQueryException ex) {
                    		throw new ObjectIdException("Duplicate ObjectId");
                 	}
    			}finally{
    				if ( tmpTransaction != null ) tmpTransaction.release();
    			}
                }
            }
            asynchCacheLoadNeeded = false;
            // When disabling saved the caches to disk, enabling reads them back through
            // loadCaches, which may begin its own JTA transaction.
            boolean save = ((StandardDatabaseManager)DODS.getDatabaseManager()).getDatabaseManagerConfiguration().isCachePersistenceOnDisableCaching();
    		if ( save ){
    		    loadCaches();
    		}
        }
    }

    /** Updates the data structure for this object in the cache.
     */
    public synchronized static void addToCache(CounterDataStruct newDS) {
        // Two invariants guard every entry. While the table is meant to be fully cached, an empty
        // struct is rejected. Every struct must be read-only, so cached entries are never the
        // writable copies that setters change. Both failures are logged at level 3 and then thrown
        // as Error.
        if ((newDS.isEmpty()) && cache.isFull() && isFullCacheNeeded) {
           Error err = new Error("empty DS");
           DODS.getLogChannel().write(3,newDS.toString(),err);
           throw err;
        }
        if (!newDS.readOnly) {
          Error err = new Error("not read only goes to Hollywood");
          DODS.getLogChannel().write( 3, newDS.toString(),err);
          throw err;
        }
        cache.addDataStruct(newDS);
    }

    /** Updates the data structure for this object in the cache.
     */
    public void addToCache() {
        // Pushes this object's original struct; syncStructs calls this path, after marking the
        // struct read-only, when the data came from a result set.
        CounterDO.addToCache((CounterDataStruct) originalData_get());
    }

    /** Updates the data structure for this object in the cache.
     *  @param updDS DataStruct to update in the cache
     *  @return DataStruct held by the cache, or updDS if the cache returned none.
     */
    public synchronized static CounterDataStruct updateCache(CounterDataStruct updDS) {
        // The cache may return the struct it keeps for this row; the caller gets that one, or the
        // argument itself when the cache returns null.
        CounterDataStruct ret= (CounterDataStruct)cache.updateDataStruct(updDS);
        if( ret == null) ret = updDS;
        return ret;
    }

    /** Updates the data structure for this object in the cache.
     */
    public void updateCache() {
        CounterDO.updateCache((CounterDataStruct) originalData_get());
    }

    /** Invalidates the data structure for this object in the cache.
     * @param data - the DataStruct to delete from the cache
     * @return the given DataStruct
     */
    public synchronized static CounterDataStruct deleteFromCache(CounterDataStruct data) {
        // Hands the struct to the cache's delete and returns the same struct, so calls can be
        // chained. Called from finalizeDelete after a successful delete.
        cache.deleteDataStruct(data);
        return data;
    }

    /** Removes the data structure for this object from the cache.
     * The difference with the delete is that remove won't delete data in the
     * cache class.
     * @param dbName     name of database where data object is defined
     * @param handle     this data object's identifier
     */
    public synchronized static void removeFromCache(String dbName, String handle) {
      	// Builds the same key as ceInternal. Example: database "db1" and handle "1000001" give
      	// "db1.SHKCounters.1000001".
      	String cacheHandle = dbName + "." + CounterDO.tableName + "." + handle;
       	cache.removeDataStruct(cacheHandle);
    }

    /** Invalidates the data structure for this object in the cache.
    */
    public void deleteFromCache() {
        CounterDO.deleteFromCache((CounterDataStruct) originalData_get());
    }

    /** Removes the data structure for this object from the cache.
     * The difference with the delete is that remove won't delete data in the
     * cache class.
     */
    public synchronized static CounterDataStruct removeFromCache(CounterDataStruct data) {
    	// Unlike deleteFromCache, this uses the cache's remove and returns what the cache hands
    	// back.
    	return (CounterDataStruct)cache.removeDataStruct(data);
    }

    /** Remove from cache an object
     * The object is not used anymore
     */
     public void evict(){
        // Only objects that are not persistent are dropped from the cache; persistent ones stay
        // cached.
        if (!isPersistent()) {
            CounterDO.removeFromCache((CounterDataStruct) originalData_get());
        }
     }

    /**
     *  Remove objects from cache
     */
    public static void evict(CounterDataStruct[] DSs) {
        // A null array throws NullPointerException.
        for (int i = 0; i < DSs.length; i++) {
            CounterDO.removeFromCache(DSs[i]);
        }
    }

    /** Remove from cache  Data Structs by its cache handles
    @param dbName Database where DO is stored
    @param handles Strings with cache handles.
    */
    public static void evict(String dbName, String [] handles) {
        // A null array is ignored, and each handle is combined with dbName into the key format
        // used by removeFromCache(String, String).
        if( handles!=null){
            for( int i=0;i<handles.length;i++){
                CounterDO.removeFromCache( dbName, handles[i]);
            }
        }
    }

    /** Calculates parameters for caches, depends on numbers of rows in a table */
    private static void calculateCacheParameters()
    throws SQLException, DatabaseManagerException, ObjectIdException, DataObjectException
    {
        // can set asynchronous flag, and delete simple query cache
		int maxSize = cache.getCacheAdministration(0).getMaxCacheSize();

        // Runs once from the static block to tune the cache by table size. A cache maximum of 0
        // means caching is off and nothing is tuned.
        if (maxSize == 0) return;
        int numOfRows = 0;
        int synchLoadRowCountLimit = cache.getSynchLoadRowCountLimit();
        int simpleCacheRowCountLimit = cache.getSimpleCacheRowCountLimit();
        // The table is counted only when at least one row-count limit is positive, and the
        // temporary transaction is released afterwards.
        if ((synchLoadRowCountLimit > 0)  || (simpleCacheRowCountLimit > 0) ) {
  DBTransaction tmpTransaction = DODS.getDatabaseManager().createTransaction(
						get_logicalDBName());
      	  CounterQuery query = new CounterQuery(tmpTransaction);
  try {
			  numOfRows = query.getCount();
			} catch( com.lutris.dods.builder.generator.query.NonUniqueQueryException ex ) {
			  throw new ObjectIdException("Duplicate ObjectId");
			}finally{
				if (tmpTransaction!= null) tmpTransaction.release();
				
			}
			
        } else {
            // when neither row count limit is set
            return;
        }
        // Now can set parameters at cache objects
        if ((synchLoadRowCountLimit > 0) && (numOfRows >= synchLoadRowCountLimit)) {
            // If Asynchrinous initialisation is already set and data amount is lower
            // than synchLoadRowCountLimit, we don't need in synch initialisation
			if (CounterDO.getAsynchLoadPriority() < 0) {
				// We need to set asynchronous initialisation on startup
				cache = (DataStructCache) UpdateConfigurationAdministration.
						setAsynchLoadPriority(cache, numOfRows);
			}
        }
        // Example: synch limit 5000 and 8000 rows switches to an asynchronous startup load when
        // none was configured, replacing the cache reference with the result of
        // setAsynchLoadPriority. Simple limit 5000 and 8000 rows sets the simple query cache
        // (administration 1) to size 0 and clears simpleCacheUsed.
        if ((simpleCacheRowCountLimit > 0) && (numOfRows >= simpleCacheRowCountLimit)) {
            // We need set simple cache off
			simpleCacheUsed = false;
			CacheAdministration simpleCache = cache.getCacheAdministration(1);
			simpleCache = UpdateConfigurationAdministration.setMaxCacheSize(simpleCache, 0);
        }
    }

	// ---
	/** reload from the database or create an empty Data Struct
	 @throws DataObjectException  if cannot create or load DOs data
	 */
    public void refresh() throws DataObjectException {
		// Every loadData failure, including a missing row, is wrapped in a DataObjectException
		// with the oid.
		try {
		  loadData();
		} catch (Exception e) {
					throw new DataObjectException("Unable to load data for CounterDO id=" + get_OId() + ", error = ", e);
				}
    }

	/**
     * Reloads all DataObjects cached data from the underlying database.
     * Simply calls <code>refresh()</code> on every DO.
     * @param DOs array of DO for an immediate load,
     * @throws DataObjectException if any error has occured while loading
     * @see CounterDO#refresh
     */
    public static void refresh(CounterDO[] DOs) throws DataObjectException {
      // Refreshes in array order and stops at the first failure; earlier elements stay refreshed.
      for (int i=0; i < DOs.length; i++) {
        DOs[i].refresh();
      }
    }

	/**
     * Reloads all DataObjects cached data from the underlying database,
     * satisfiing the specified <code>where</code> statement.
     * Simply selects all handles from a database which satisfies
     * <code>where</code> statement and calls
     * <code>removeFromCache(database, handle)</code> for every selected handle,
     * so every of these handle is then reloaded on touch/update/read.
     * Errors are reported on standard output.
     * @param querySnt where statement which selects DO which should be
     *                 refreshed
     * @see #refresh(CounterDO[]);
     * @see #removeFromCache(String, String)
     */
  	public static void refresh(String querySnt) throws QueryException {
    		// Only evicts: it selects the primary keys matching querySnt and removes each one's
    		// entry from the global cache, so those rows are read again on next use. Every
    		// failure, including the QueryException thrown inside, ends in the outer catch, which
    		// prints a line; the method then returns normally.
    		try {
      		QueryBuilder  qb  = new QueryBuilder();
      		qb.select(PrimaryKey);
      		qb.addWhere(querySnt);
	      	String database = get_logicalDBName();
	      	try {
	      	  RDBRow row;
	      	  while( null != (row = qb.getNextRow())) {
		        	// The handle is the primary key's decimal text, combined by removeFromCache
		        	// with the logical database into the cache key.
		        	BigDecimal objId = row.get(PrimaryKey).getBigDecimal();
			      	String handle = objId.toString();
			      	// remove from cache
  					  CounterDO.removeFromCache(database, handle);
		      	}
	      	} catch(Exception e) {
	        	throw new QueryException( " Query Exception occured,");
	      	}
		} catch (Exception ex){
			System.out.println("Error in refresh(String) of DO object.");
		} 
  	}

    public static CounterDO createVirgin() throws
            DatabaseManagerException, ObjectIdException {
      try {
        // With JTA configured for the logical database, the virgin gets a fresh transaction of its
        // own, so it is transactional from the start.
        boolean jtaCheck = DODS.getDatabaseManager().getConfig().getBoolean(
            "DB." + get_logicalDBName() + ".JTA",
            DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA",
            false));
        if (jtaCheck) {
            return new CounterDO(DODS.getDatabaseManager().createTransaction(get_logicalDBName()));
          }
      } catch (ConfigException ex) {
      } catch (SQLException ex) {
      }
      // Reached when JTA is off or when reading the flag or creating the transaction fails; the
      // virgin then has no transaction.
      return new CounterDO();
    }

    /*
     * Return an uninitialized data object (virgin) in the given transaction.
     */
    public static CounterDO createVirgin(DBTransaction dbTrans) throws
            DatabaseManagerException, ObjectIdException {
        return new CounterDO(dbTrans);
    }

    public static CounterDO createExisting (BigDecimal bd) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
      // Always queries through publicCreateExisting on the logical database; a null key returns
      // null rather than a virgin.
      return publicCreateExisting(null, bd,null);
    }

    /**
     * Creates or retrieves a reference to a persistenent DataObject of type "CounterDO".
     * If it is cached then it is retrieved from the cache and returned.
     * If it is not cached then it will be instantiated, initialized then inserted in the cache.
     * @param bd value of the primary key ("OID") of the instance to retrieve.
     * @return a reference to a non-virgin CounterDO instance with OID bd or null if not found.
     */
    public static CounterDO ceInternal (BigDecimal bd) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
        // A null key returns null instead of a virgin; otherwise the work goes to
        // ceInternal(ObjectId, null).
        if (null == bd)  return null; // don't return virgin
        return ceInternal (new ObjectId (bd));
    }
    /**
     * Create a CounterDO object in the transaction cache with a given transaction context if
     *  the transaction exists.
     *@see ceInternal(BigDecimal bd)
     */
    public static CounterDO ceInternal (BigDecimal bd, DBTransaction dbTrans) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
	  if (null == bd) return null;	// don't return virgin
	  return ceInternal (new ObjectId(bd), dbTrans);
    }

    public static CounterDO createExisting (BigDecimal bd, DBTransaction dbTrans) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
      return publicCreateExisting(null, bd,dbTrans);
    }

    /**
     * A handle that is not a decimal number, or any failure in the lookup, is logged at level 7
     * and returns null.
     */
    public static CounterDO createExisting (String handle) {
      BigDecimal bd = null;
      CounterDO ret = null;
    try{
      bd = new BigDecimal (handle);
      ret =  publicCreateExisting (null, bd,null);
    }catch(Exception e){
      printMsg(7, " CounterDO class\n : Create existing failed");
    }
    return ret;
    }

	/**
     * Creates or retrieves a reference to a persistenent DataObject of type "CounterDO".
     * If it is cached then it is retrieved from the cache and returned.
     * If it is not cached then it will be instantiated, initialized then inserted in the cache.
     * This function is a convenience routine to allow strings to be used in places of BigDecimal
     * primary keys.
     * @param handle This is the same string returned by "get_Handle()"
     * @return a reference to a non-virgin CounterDO instance with OID match or null if not found.
     */
    public static CounterDO ceInternal (String handle) {
        BigDecimal bd = null;
        CounterDO ret = null;
        try {
            bd = new BigDecimal (handle);
            ret = ceInternal (bd);
        }
        catch (Exception e) {
          printMsg(7, " CounterDO class\n : Create existing failed");
        }
        return ret;
    }

    public static CounterDO createExisting (String handle, DBTransaction dbTrans) {
      BigDecimal bd = null;
      CounterDO ret = null;
      try{
        bd = new BigDecimal (handle);
        ret =  publicCreateExisting (null, bd, dbTrans);
      }catch(Exception e){
        printMsg(7, " CounterDO class\n : Create existing failed");
      }
      return ret;
    }
	 public static CounterDO ceInternal (String handle, DBTransaction dbTrans) {
    BigDecimal bd = null;
    CounterDO ret = null;
    try {
            bd = new BigDecimal (handle);
            ret = ceInternal(bd, dbTrans);
    }
    catch (Exception e) {
        printMsg(7, " CounterDO class\n : Create existing failed");
    }
    return ret;
  }


    /**
     * Finds or builds the object for an oid. First it looks in the transaction's cache; if nothing
     * is there it creates a new object with createDO. If the object has no data it takes the
     * struct from the global cache; then it loads from the database unless lazy loading is
     * allowed. Objects taken from the transaction cache are returned without resetting their
     * persistent or clean state.
     */
    public static CounterDO ceInternal (ObjectId id, DBTransaction dbTrans)
    throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
	  boolean isNewDO = true;
	  if (null == id) return null;

  	// determine proper key & check transaction's cache
	  String cacheHandle = get_logicalDBName() + "." + CounterDO.tableName + "." + id.toString();
	  CounterDO ret = null;
    CounterDataStruct data = null;

	  if ((null != dbTrans) && (null != _tr_(dbTrans).getTransactionCache())) {
      ret = (CounterDO) _tr_(dbTrans).getTransactionCache().getDOByHandle(cacheHandle);
      // isNewDO stays true unless the transaction cache already held the object; only new objects
      // are marked persistent and clean below.
      isNewDO = (ret == null);
	  }
	  if (null == ret) {

      ret =  (CounterDO) CounterDO.createDO(id, dbTrans);
	  }
    if (ret.get_DataStruct().isEmpty()) {
       // retrieve the data from the global cache
       data = CounterDO.findCachedObjectByHandle(cacheHandle);
       if (null != data) {
         // Installs the shared cached struct as the original without copying; checkLoad(true)
         // later duplicates it before any edit.
         ret.originalData_set(data); // invoke plain data set
       } else {
         // A key starting with "null." means no logical database could be resolved; this is logged
         // at level 3 with a stack trace.
         if (cacheHandle.startsWith("null.")) {
		  	   DODS.getLogChannel().write(3, "cache handle starts with null, get_logicalDBName()="+get_logicalDBName(),new Throwable());
         } else if ( (cache.isFull() && isFullCacheNeeded) && DODS.getLogChannel().isEnabled(7)){
         	printMsg(7, "==================");
         	printMsg(7, "datastruct cache size "+cache.getCacheAdministration(0).getCacheSize());
         	printMsg(7, "simple qry cache size "+cache.getCacheAdministration(1).getCacheSize());
         	printMsg(7, "complex qy cache size "+cache.getCacheAdministration(2).getCacheSize());
         	printMsg(7, "multij qry cache size "+cache.getCacheAdministration(3).getCacheSize());
         	printMsg(7, "cache content "+cache.getCacheContent());
		  	    printMsg(7,"data not found in cache for " + cacheHandle);
		  	    printMsg(7,"==================");
         }
			 }
	  }
	  if(isNewDO) ret.setPersistent( true);
    // With lazy loading configured and the table not fully cached, no query runs here; only a
    // counter goes up, and the first getter loads the row through checkLoad. Otherwise an object
    // that still has no data is loaded right away.
    if (cache.getTableConfiguration().isLazyLoading() && (!cache.isFull() || !isFullCacheNeeded) ) {
      statistics.incrementLazyLoadingNum();
    } else {
      if (ret.get_DataStruct().isEmpty()) {
        ret.loadData();
      }
    }
    if(isNewDO) ret.markClean();

	  return ret;
    }


    protected static CounterDO ceInternal (ObjectId id)
        throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
      return ceInternal(id, null);
    }

	  /**
	   * Non-transactional path: always builds a new object from the current row, without any cache
	   * lookup.
	   */
	  protected static CounterDO ceInternal (java.sql.ResultSet rs) throws
	    SQLException, ObjectIdException, DataObjectException,
	    DatabaseManagerException {
	    if (null == rs) {
	      return null;
	    }
	    return new CounterDO(rs);
	  }
	
	
	  /**
	   * Transactional path: an object already in the transaction cache is reused and filled from
	   * the row only if it has no data yet; otherwise a new object is built.
	   */
	  protected static CounterDO ceInternal (java.sql.ResultSet rs, DBTransaction dbTrans) throws
	    SQLException, ObjectIdException, DataObjectException,
	    DatabaseManagerException {
	    if (null == rs) {
	      return null;
	    }
	    CounterDO ret = null;
	    // determine proper key & check transaction's cache
	    BigDecimal tmpOid =rs.getBigDecimal(get_OIdColumnName());
	    String cacheHandle = get_logicalDBName() + "." + CounterDO.tableName + "." + tmpOid;
		  if ((null != dbTrans) && (null != _tr_(dbTrans).getTransactionCache())) {
        ret = (CounterDO) _tr_(dbTrans).getTransactionCache().getDOByHandle(cacheHandle);
      }
	    if (null != ret) {

	      if (!ret.isLoaded()) {
	        ret.initFromResultSet(rs);
	      }
	      return ret;
	    }

	    // with an ordered result set the columns are read after the DO is created
	    if (useOrderedWithTable != null) {
	        // This path builds the object through createDO, so it is registered with the
	        // transaction, and then fills it from the same row.
	        ret = (CounterDO) CounterDO.createDO(new ObjectId(tmpOid), dbTrans);
	        ret.initFromResultSet(rs);
	    } else {
	        ret = new CounterDO(rs, dbTrans);
	    }
	    return ret;
	  }
 

    /**
     * Uses the row's primary key column. Any failure, including exceptions thrown by ceInternal
     * itself, is reported as a missing primary key.
     */
    protected static CounterDO ceInternal (RDBRow row) throws
    SQLException, ObjectIdException, DataObjectException,
    DatabaseManagerException {
        if (null == row) {
            return null;
        }
        RDBColumnValue pk = null;
        try {
            pk = row.get(PrimaryKey);
            return ceInternal(pk);
        } catch (Exception e) {
            throw new DataObjectException(
                "Cannot create CounterDO, row does not contain CounterDO primary key.");
        }
    }

    protected static CounterDO ceInternal (RDBRow row, DBTransaction dbTrans) throws
    SQLException, ObjectIdException, DataObjectException,
    DatabaseManagerException {
        if (null == row) {
            return null;
        }
        RDBColumnValue pk = null;
        try {
            pk = row.get(PrimaryKey);
            return ceInternal(pk, dbTrans);
        } catch (Exception e) {
            throw new DataObjectException(
                "Cannot create CounterDO, row does not contain CounterDO primary key.");
        }
    }

    protected static CounterDO ceInternal (RDBColumnValue pk) throws
    SQLException, ObjectIdException, DataObjectException,
    DatabaseManagerException {

        if (null == pk) {
            return null;
        }
        // Accepts only values of this class's PrimaryKey column; values from any other column are
        // rejected.
        if (!pk.equals(PrimaryKey)) {
            throw new DataObjectException(
                "Cannot create CounterDO, RDBColumnValue is not CounterDO.PrimaryKey.");
        }
        BigDecimal bd = null;
        try {
            bd = pk.getBigDecimal();
        } catch (Exception e) {
            throw new DataObjectException("Cannot create CounterDO, bad primary key.");
        }
        // A SQL NULL key yields null rather than a virgin object.
        if (null == bd) {
            return null;
        }
        return ceInternal(bd);
    }

    protected static CounterDO ceInternal (RDBColumnValue pk, DBTransaction dbTrans) throws
    SQLException, ObjectIdException, DataObjectException,
    DatabaseManagerException {
        if (null == pk) {
            return null;
        }
        if (!pk.equals(PrimaryKey)) {
            throw new DataObjectException(
                "Cannot create CounterDO, RDBColumnValue is not CounterDO.PrimaryKey.");
        }
        BigDecimal bd = null;
        try {
            bd = pk.getBigDecimal();
        } catch (Exception e) {
            throw new DataObjectException("Cannot create CounterDO, bad primary key.");
        }
        if (null == bd) {
            return null;
        }
        return ceInternal(bd, dbTrans);
    }


    /*
     * Return an independent copy of another data object.
     */
   public static CounterDO createCopy(CounterDataStruct data) throws
            DatabaseManagerException, ObjectIdException {
        // Builds a view object that shares the given struct as its original and carries no
        // transaction.
        CounterDO ret = new CounterDO(true);
        ret.originalData_set(data);
        return ret;
    }

    public static CounterDO createCopy(CounterDataStruct data, DBTransaction dbTrans) throws
    DatabaseManagerException, ObjectIdException {
      // Transactional copy: the view is bound to dbTrans and marked clean, so it is not written
      // until it is edited.
      CounterDO ret = new CounterDO(true, dbTrans);
      ret.originalData_set(data);
      ret.markClean();
      return ret;
    }

    /**
     * A null orig gives null. An orig without an original struct gives an empty view. Otherwise
     * the view shares orig's original struct (no copy), its transaction and its persistent flag.
     */
    public static CounterDO createCopy(CounterDO orig) throws
    DatabaseManagerException, ObjectIdException {
            if (null == orig) {
              return null;
            }
            CounterDO ret = new CounterDO(true);
            if( null != orig.originalData_get()) {
              ret.originalData_set(orig.originalData_get());
              ret.markClean();
              ret.transaction = orig.transaction;
              ret.setPersistent( orig.isPersistent());
            }
            return ret;
    }

    public static CounterDO createCopy(CounterDO orig, DBTransaction dbTrans) throws
    DatabaseManagerException, ObjectIdException {
            if (null == orig) {
              return null;
            }
            // Unlike the non-transactional overload, the transaction comes from dbTrans through
            // the constructor, not from orig.
            CounterDO ret = new CounterDO(true, dbTrans);
            if( null != orig.originalData_get()) {
              ret.originalData_set(orig.originalData_get());
              ret.markClean();
              ret.setPersistent( orig.isPersistent());
            }
            return ret;
          }


    /**
     * Drops both structs but keeps the oid; set_OId creates a fresh empty original struct,
     * restores the handle and re-registers with the transaction.
     */
    public void reload() {
        ObjectId _oid = this.get_OId();
        this.data = null;
        this.originalData = null;
        this.set_OId( _oid);
    }
    /**
     * String form of the oid, assigned only in set_OId. get_Handle throws while it is null, and
     * equals and hashCode compare it.
     */
    private String __the_handle;
    /**
     * The object's handle is the string form of its oid.
     *
     * @return The string that is the ID of an object.
     * @exception DatabaseManagerException when the ID is not set.
     */
    public String get_Handle()
        throws DatabaseManagerException {
        if (null == __the_handle)
            throw new DatabaseManagerException("ID not set ");
        return __the_handle;
    }
    /**
     * The object's get_CacheHandle is work like get_Handle, but there is added a logical database and table name in front of get_Handle

     * @return The string that is the ID of an object.
     * @exception DatabaseManagerException when the ID is not set.
     */
    public String get_CacheHandle()
    throws DatabaseManagerException {
      // Example: origin database "db1" and handle "42" give "db1.SHKCounters.42", the key format
      // used by ceInternal and makeVisible.
      return get_OriginDatabase() + "." + getTableName() + "." + get_Handle();
    }
    /**
     * Creates a new DO instance for the given oid.
     * <B>Warning:</B> This function is commonly used by DODS internals and
     * is generally not used in the application.   These functions can have
     * undefined side-effects if used inappropriately.
     * @param oid a reference to a non-virgin <code>com.lutris.appserver.server.sql.ObjectId</code> instance
     * @return a generic DO (DO).
     */
    public static GenericDO createDO(ObjectId oid) throws SQLException, ObjectIdException,
        DataObjectException, DatabaseManagerException {
        // Goes through the ObjectId constructor, which binds no transaction.
        return new CounterDO(oid);
    }
    public static GenericDO createDO(ObjectId oid, DBTransaction dbTrans) throws SQLException, ObjectIdException,
        DataObjectException, DatabaseManagerException {
        return new CounterDO(oid, dbTrans);
    }
    /**
     * @return true if the DO has the given handle, otherwise false
     */
    public boolean hasMatchingHandle(String handle) {
      // An object without a handle never matches.
      if (null == __the_handle) return false;
      return __the_handle.equals(handle);
    }
    /**
     * Looks only in the cache of this object's own bound transaction; it returns null when there
     * is no transaction, no cache or no handle.
     */
    public CounterDO findTransactionCachedObjectByHandle(String cacheHandle) {
      if (null == cacheHandle) {
        return null;
      }
      if (get_transaction() != null) {
        if (_tr_(get_transaction()).getTransactionCache() != null) {
          return (CounterDO) _tr_(get_transaction()).
              getTransactionCache().getDOByHandle(cacheHandle);
        }
      }
      return null;
    }
    public static CounterDataStruct findCachedObjectByHandle(String cacheHandle) {
        if (null == cacheHandle) {
            return null;
        }
        // Returns the struct the global cache holds for the key, or null for a null key.
        return (CounterDataStruct) cache.getDataStructByHandle(cacheHandle);
    }

    /**
     * Sets the value of the referenced instance from another such instance.  The contents of the other reference are copied
     * This function is only used by framework routines and shouldn't be called by the application.
     * @param orig A reference to a non-virgin CounterDO instance.
     */
    protected void makeIdentical(CounterDO orig) {
        // Shares orig's struct references rather than copying them, so after loadData both objects
        // point at the same original and working structs.
        super.makeIdentical(orig);
        this.originalData = orig.originalData;
        this.data = orig.data;
    }
    /**
     * While a working copy exists, its version is the current one; otherwise the superclass's
     * stored version applies.
     */
    public int get_Version() {
		if (null != data) {
			return data.get_Version();
      	} else {
	  		return super.get_Version();
      	}
  	}
    /* Returns the new version. */
    public int get_NewVersion() {
        // Returns the same value as get_Version; the insert statement uses it for the version
        // column.
        if (null != data) {
          return data.get_Version();
        } else {
          return super.get_Version();
        }
    }
    /**
     * Versions never go down. Example: at version 5, set_Version(3) prints a stack trace and
     * leaves 5; set_Version(6) stores 6 in the working copy when one exists, or else in the
     * superclass.
     */
    public void set_Version(int _ver) {
		if( _ver < get_Version()) {
			new Throwable("WOW, ("+this.get_OId()+") oldVer:"+get_Version()+", new one is "+_ver).printStackTrace();			
		}else if (null != data) {
			data.set_Version(_ver);
		} else {
			super.set_Version(_ver);
		}
    }
    /* Sets a new version. */
    public void set_NewVersion(int _ver) {
      // _ver is not read. The version change goes through doTouch, and its failures are only
      // logged at level 7.
      try {
       doTouch();
      } catch (Exception e) { // SQLException, DataObjectException
        printMsg(7, " CounterDO class\n : can't set new version ");
      }
    }
    /**
     * Creates the working copy first when it is missing, then flags that copy read-only.
     */
    public void makeReadOnly() {
      if (null == data) {
        try {
          checkLoad(true);
        } catch (Exception ex) {
                  printMsg(7, " MakeReadOnly failed: Database: " + get_OriginDatabase() +
                           " CounterDO class, oid: " +
                           get_OId() + ", version: " + get_Version() + " \n");
                         new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
                     }
      }
      data.readOnly = true;
    }
    /**
     * Same sequence as makeReadOnly, but the working copy is left writable.
     */
    public void makeReadWrite() {
      if (null == data) {
        try {
          checkLoad(true);
        } catch (Exception ex) {
                  printMsg(7, " MakeReadWrite failed: Database: " + get_OriginDatabase() +
                           " CounterDO class, oid: " +
                           get_OId() + ", version: " + get_Version() + " \n");
                         new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
                     }
      }
      data.readOnly = false;
    }

    /** Convenience routine for retrieving an object from a transaction's cache.
     */
    public static CounterDO retrieveFromTxCache(
	  CachedDBTransaction cbt, Object handle) {
	  // The key is built from cbt's own database name, so it finds only objects registered under
	  // that database.
	  if (null != handle && null != cbt && null != cbt.getTransactionCache()) {
	      String key = cbt.getDatabaseName() + "." + CounterDO.tableName + "." + handle.toString();
	      return (CounterDO) cbt.getTransactionCache().getDOByHandle(key);
	  }
	return null;
    }

    /**
     * Get the ObjectID of the data object from the datastruct.
     */
    public ObjectId get_OId() {
        // The oid lives in the data struct, so it follows whichever struct get_DataStruct returns.
        return get_DataStruct().get_OId();
    }

    /**
     * Set the ObjectID of the data object to the datastruct.
     */
    protected void set_OId(ObjectId _oId){
        // Creates an empty original struct when neither struct exists, as happens after reload or
        // dumpData.
        if( get_DataStruct() == null ) originalData = new CounterDataStruct();
        get_DataStruct().set_OId( _oId);
        __the_handle = _oId.toString();
        // Re-registers with the bound transaction, because the cache key depends on the handle
        // just set.
        addToTransactionCache(this, get_transaction());
    }

    /**
     * Builds a new virgin in this object's transaction and gives it a duplicate of this object's
     * current data. The duplicate keeps the clone's own oid and has its version reset to 0, so
     * saving the clone inserts a new row. Failures are logged and the clone is returned anyway.
     */
    public  synchronized Object cloneUnique() throws DatabaseManagerException, ObjectIdException {
	CounterDO _clone = new CounterDO(get_transaction());
	try {
        // Loads the data if needed but does not create a working copy, so cloning leaves this
        // object unchanged.
        checkLoad(false);
        CounterDataStruct toClone = (null != get_Data()) ? (CounterDataStruct) get_Data() : (CounterDataStruct) originalData_get();
        if (null != toClone) {
             _clone.set_Data( toClone.duplicate());
              ((CounterDataStruct)_clone.get_Data()).set_OId(((CounterDataStruct)_clone.originalData_get()).get_OId());
            ((CounterDataStruct)_clone.get_Data()).set_Version(0);
            changedFlags_set(true);
        }
      } catch (Exception e) {
          printMsg(7, " cloneUnique failed: Database: " + get_OriginDatabase() +
              " CounterDO class, oid: " +
              get_Handle() + ", version: " + get_Version() + " \n");
          new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
      }
      return _clone;
    }

    /**
     * Logical delete flag set by modifyDO and undo. It is separate from isDeletedFromDatabase,
     * which is set once the delete statement has been built.
     */
    protected boolean deleted;

    public boolean isDeleted(){
        return deleted;
    }
    public void setDeleted(boolean flag){
        deleted = flag;
    }
    /**
     * A failed insert of an object that was never persistent marks it deleted. After a successful
     * insert the working copy becomes the original and the cache entry is updated.
     */
    public void finalizeInsert(boolean success){
        if( !success && !isPersistent()) setDeleted(true);
        super.finalizeInsert(success);
        if( success) syncStructs(true);
    }
    public void finalizeUpdate(boolean success){
        super.finalizeUpdate(success);
        if( success) syncStructs(true);
    }
    /**
     * Only a successful delete removes the struct from the global cache.
     */
    public void finalizeDelete(boolean success){
        super.finalizeDelete(success);
        if( success) deleteFromCache();
    }
    /**
     * Promotes the working copy to be the original, clears the change flags and marks the struct
     * read-only before any cache call, because addToCache rejects writable structs. _updateCache
     * chooses between updateCache after a save and addToCache after a read.
     */
    private synchronized void syncStructs(boolean _updateCache){
	if(  null != data) {
		originalData = data;
	}
	data = null;
	changedFlags_set(false);
	((CounterDataStruct)originalData).readOnly = true;
	if(_updateCache) updateCache(); else addToCache();
    }

    /** Used by framework to avoid changing members of a version 0 instance.
     */
    public boolean isVirgin() {
      // Virgin and not-persistent mean the same thing here.
      return !isPersistent();
    }

    /** Method used by framework.  After a query is done, cache is made visible.
     *  Not intended for application use.
     */
    public void makeVisible() {
      // The cache is cast to QueryCache and told to show this object's entry. A missing handle is
      // only printed to standard error.
      try {
        ((QueryCache) cache).makeVisible(get_CacheHandle());
      } catch (DatabaseManagerException dme) {
        System.err.println("makeVisible for " + super.toString() + "failed");
      }
    }

    /** Method used by framework to make the cache entry of this object invisible.
     *  Not intended for application use.
     */
    public void makeInvisible() {
      try {
        ((QueryCache) cache).makeInvisible(get_CacheHandle());
      } catch (DatabaseManagerException dme) {
        System.err.println("makeInvisible for " + super.toString() + "failed");
      }
    }

    /**
     * Writes only when the object is dirty, then clears the per-column flags so the next update
     * does not resend these columns.
     */
    public  synchronized void executeInsert( DBConnection conn) throws SQLException {
      if(dirty){
        super.executeInsert(conn);
        changedFlags_set(false);
      }
    }
    /**
     * A clean object sends no update; after a write the per-column flags are cleared.
     */
    public  synchronized void executeUpdate( DBConnection conn) throws SQLException{
        if(dirty){
          super.executeUpdate(conn);
          changedFlags_set(false);
        }
      }

    /** Is AutoSave transaction mode in database configuration settings.
     */
    protected boolean isAutoSave(){
  // Each of these configuration checks reads the flag of the origin database's configuration. Any
  // failure, such as an unknown database or a cast error, gives false.
  boolean flag = false;
    	try { flag = ((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration().getAutoSave();} catch (Exception ex){}
    	return flag ;
    }
    /** Is AutoSaveCreateVirgin mode in database configuration settings.
     */
    protected boolean isAutoSaveCreateVirgin(){
  boolean flag = false;
    	try { flag = ((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration().getAutoSaveCreateVirgin();} catch (Exception ex){}
    	return flag;
    }
    /** Is TransactionCheck mode in database configuration settings.
     *   Not for application use. Used by framework.
     */
    protected boolean isTransactionCheck(){
  boolean flag = false;
    	try { flag = ((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration().getTransactionCheck();} catch (Exception ex){}
    	return flag;
    }

    /** Is AllTransactionCaches in database configuration settings.
     */
    protected boolean isTransactionCaches(){
  boolean flag = false;
    	try { flag = ((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration().getTransactionCaches();} catch (Exception ex){}
    	return flag;
    }

    /** Is Deleted versioning in database configuration settings.
     */
    protected boolean isDeleteCheckVersion(){
  boolean flag = false;
    	try { flag = ((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration().getDeleteCheckVersion();} catch (Exception ex){}
    	return flag;
    }

	/** Retrieves read-only state for the connection's table */
	protected static boolean isAllReadOnly()
	{
        boolean flag = false;
    try {
      // Unlike the instance checks above, this static one reads the configuration of the class's
      // logical database.
      flag = ((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(get_logicalDBName())).getDatabaseConfiguration().isAllReadOnly();
    }
    catch (Exception ex) {}
    return flag;
  }


    /** Overrides GenericDO::checkLoad to load data if not loaded and/or if edit requested.
    */
    protected void checkLoad() throws DataObjectException {
        this.checkLoad(false);
    }

  /**
     * Undo any set operation for this data object instance.
     * This is not affected by a commit operation or touch or delete.
     * Related DOs are not affected.
     */
    public void undo() throws DataObjectException {
        // Needs a bound transaction; without one it throws. Every failure inside is turned into
        // the same DataObjectException.
        try {
            if( null == this.transaction)
	            throw new DataObjectException("Error during Undo operation");
            // Acts only when there are unsaved edits, or when the object is marked deleted.
            if ((this.data != null) || ((this.data == null) && isDeleted())) {
                int tempVersion = this.get_Version();
                // Deleted only in memory: unDelete takes care of restoring it.
                if (isDeleted() && !isDeletedFromDatabase) {
                  this.unDelete(this.transaction);
                } else if (isDeleted() && isDeletedFromDatabase) {
                  // Already deleted in the database: the data is restored from the original and
                  // the object is made not persistent, so the next save inserts the row again.
                  this.data = ( (CounterDataStruct) this.originalData).duplicate();
                  this.set_Version(tempVersion);
                  this.persistent  = false;
                  this.deleted     = false;
                  this.isDeletedFromDatabase = false;
                  if (this.isAutoSave()) {
                    this.save(this.transaction, false);
                  }
                } else {
                // Plain revert: the edits are replaced by a fresh duplicate of the original.
                // tempVersion is re-applied, so a version already raised in the working copy is
                // kept.
                this.data = ( (CounterDataStruct) this.originalData).duplicate();
                this.set_Version(tempVersion);
                  if (this.isAutoSave()) {
                    this.save(this.transaction, false);
                  }
                }
            }
	    }
        catch (Exception ex) {
            throw new DataObjectException("Error during Undo operation");
        }
    }
	private void doAutoSave() throws DataObjectException{
	
	  // No save while initFromResultSet is filling the object (autoSaveAllowed is false), without
	  // a bound transaction, or when AutoSave is not configured.
	  if (autoSaveAllowed && null != transaction && this.isAutoSave()) {
	
			try {
				this.save(transaction, false);
			} catch ( Exception ex ) {
				throw new DataObjectException("Error during transaction's writting data into database", ex);
			}
   }
	}

    /** Reset the data struct.
    */
    public void dumpData(boolean incrementVersion){
        // Clears both structs but keeps the oid and the version. Example: at version 4,
        // dumpData(true) leaves version 5 and dumpData(false) leaves 4.
        ObjectId _oid = this.get_OId();
        int _version = this.get_Version();
        if(incrementVersion) _version++;
        this.data = null;
        this.originalData = null;
        this.set_OId( _oid);
        this.set_Version(_version);
    }
    /**
     * Reload the data from the database table.
     */
    public void reloadData() throws SQLException, ObjectIdException, DataObjectException {
      // Drops the current data while keeping oid and version, then reads the row again with
      // loadData.
      this.dumpData(false);
      this.loadData();
    }
    /**
     * Retrieves a reference to a persistent DO by querying it with its oid.
     */
    private static CounterDO publicCreateExisting(String _dbName, BigDecimal _oid, DBTransaction dbt) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
      // A null oid returns null rather than a virgin.
      if (null == _oid) return null; // don't return virgin

      if( null==_dbName) _dbName = get_logicalDBName();
      try{
          // With JTA configured and no transaction passed, a new transaction for _dbName is
          // created and used for the query. A configuration error is ignored; other failures are
          // printed.
          if( null == dbt && DODS.getDatabaseManager().getConfig().getBoolean("DB." + _dbName + ".JTA",
              DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA", false)))
              dbt = DODS.getDatabaseManager().createTransaction( _dbName);
    	}catch (ConfigException e){
    	}catch (Exception e){
            e.printStackTrace();
        }

      CounterQuery qry= new CounterQuery (dbt);
      qry.setLogicalDatabase(_dbName);
      qry.setQueryOId(new ObjectId(_oid));
      // More than one row for the oid becomes a DataObjectException; no row makes getNextDO return
      // null, and this method returns that null.
      qry.requireUniqueInstance();
      try {
        return qry.getNextDO();
      } catch (NonUniqueQueryException nuqe) {
        throw new DataObjectException("Query didn't give unique result.");
      }
    }

  /**
   * Uses the same handle as equals, so equal objects always share a hash code.
   */
  public int hashCode() {
    return __the_handle.hashCode();
  }

  /** Write the XML properties for a webRowSet */
  void writeXMLProperties( Writer w) throws DataObjectException
    {
    // Writes the WebRowSet properties element. Its command selects all columns when the data is
    // loaded, or only the oid and version columns otherwise. Example: loaded, handle 42 and
    // version 3 give "SELECT * FROM SHKCounters WHERE <oid column>=42 AND <version column>=3".
    try {
		    w.write("  <wrs:properties>\n");
		    w.write("    <wrs:command>SELECT ");
		    w.write((null != originalData && !get_DataStruct().isEmpty())?"*":
			    		get_OIdColumnName()+", "+get_versionColumnName());
		    w.write(" FROM " + tableName + " WHERE "+get_OIdColumnName()+"="+get_Handle() +
			    " AND "+get_versionColumnName()+"="+get_Version()+ "</wrs:command>\n");
		    w.write("    <wrs:concurrency></wrs:concurrency>\n");
		    w.write("    <wrs:datasource></wrs:datasource>\n");
		    w.write("    <wrs:escape-processing></wrs:escape-processing>\n");
		    w.write("    <wrs:fetch-direction></wrs:fetch-direction>\n");
		    w.write("    <wrs:fetch-size></wrs:fetch-size>\n");
		    w.write("    <wrs:isolation-level></wrs:isolation-level>\n");
		    w.write("    <wrs:key-columns></wrs:key-columns>\n");
		    w.write("    <wrs:map></wrs:map>\n");
		    w.write("    <wrs:max-field-size></wrs:max-field-size>\n");
		    w.write("    <wrs:max-rows></wrs:max-rows>\n");
		    w.write("    <wrs:query-timeout></wrs:query-timeout>\n");
		    w.write("    <wrs:read-only></wrs:read-only>\n");
		    w.write("    <wrs:rowset-type></wrs:rowset-type>\n");
		    w.write("    <wrs:show-deleted></wrs:show-deleted>\n");
		    w.write("    <wrs:table-name>"+tableName+"</wrs:table-name>\n");
		    w.write("    <wrs:url></wrs:url>\n");
		    w.write("    <wrs:sync-provider>\n");
		    w.write("      <wrs:sync-provider-name>"+this.getClass().getName()+"</wrs:sync-provider-name>\n");
		    w.write("      <wrs:sync-provider-vendor>Together Relational Objects</wrs:sync-provider-vendor>\n");
		    w.write("      <wrs:sync-provider-version>7.0-5</wrs:sync-provider-version>\n");
		    w.write("      <wrs:sync-provider-grade>LOW</wrs:sync-provider-grade>\n");
		    w.write("      <wrs:data-source-lock></wrs:data-source-lock>\n");
		    w.write("    </wrs:sync-provider>\n");
		    w.write("  </wrs:properties>\n");
		} catch ( Exception e ) {
					   throw new DataObjectException("Writing of WebRowSet", e);
				}
	}
	/** Write the XML record.
	 *  @param  ow Writer the record is written to
	 *  @throws DataObjectException lazy exception
	 */
	public void writeXML(Writer ow) throws DataObjectException
		{
		try {
		    // The whole record is built in a StringWriter first, so ow receives nothing when any
		    // part fails.
		    Writer w = new StringWriter();
		    CounterDataStruct.writeXMLhead( w);

        writeXMLProperties( w);

		    CounterDataStruct.writeXMLMetadata( w);

		    w.write("  <wrs:data>\n");
		    get_DataStruct().writeXMLData( w);
		    w.write("  </wrs:data>\n</wrs:webRowSet>\n");

		    ow.write(w.toString());
			} catch ( DataObjectException e ) {
		    // A DataObjectException passes through unchanged; any other failure is wrapped in one.
		    throw e;
			} catch ( Exception e ) {
		    throw new DataObjectException("Writing of WebRowSet", e);
			}
		}
	/**
	 * Equality is by handle only: two objects for the same oid are equal even when their data or
	 * transactions differ.
	 */
	public boolean equals( Object obj) {
		return (obj instanceof CounterDO)
		            && (__the_handle.equals(((CounterDO)obj).__the_handle));
	}

	/* Accessor methods */

	// "name" accessor methods

	/**
	 *  Getter method for "name".
	 * @throws DataObjectException  if cannot load DOsdata
	 */
	public String getName() throws DataObjectException {
		// Loads the data if needed and reads the current struct, so unsaved edits are visible.
		checkLoad(false);
		return get_DataStruct().getName();
	}
	/**
	 * Getter method for "name" from original Data Struct
	 * @throws DataObjectException  if cannot load DOs data
	 */
	public  String originalData_getName() throws DataObjectException {
		// Reads the original struct, which holds the last saved or loaded value, not pending
		// edits.
		checkLoad(false);
		return ((CounterDataStruct)originalData_get()).getName();
	}

	/**
	 * Public setter method for "name".
	 *
	 * @param value new database value
	 * @throws DataObjectException if the db cannot be reloaded
	 */
	public void setName(String value) throws DataObjectException {
  _setName( value);
	}
	/**
	 * Creates the writable copy, stores the value through markNewValue with the column index and
	 * the 100-character limit, and records whether that call reported a change.
	 */
	protected void _setName(String value) throws DataObjectException {
		checkLoad(true);
		data.set_Empty(false);
		// Names are limited to name_MaxLength characters, passed here to markNewValue together
		// with the column index.
		data.setName(markNewValue(data.getName(), value,COLUMN_NAME , name_MaxLength, notUsingOId));
		// The flag accumulates, so an earlier unsaved change is not lost by a later call that sets
		// the same value again; getUpdateStatement clears it.
		changedName |= colChanged;
		
		// AutoSave writes at once only when this column has a pending change.
		if( changedName ) doAutoSave();
	}
	// "the_number" accessor methods

	/**
	 *  Getter method for "the_number".
	 * @throws DataObjectException  if cannot load DOsdata
	 */
	public BigDecimal getThe_number() throws DataObjectException {
		checkLoad(false);
		return get_DataStruct().getThe_number();
	}
	/**
	 * Getter method for "the_number" from original Data Struct
	 * @throws DataObjectException  if cannot load DOs data
	 */
	public  BigDecimal originalData_getThe_number() throws DataObjectException {
		checkLoad(false);
		return ((CounterDataStruct)originalData_get()).getThe_number();
	}

	/**
	 * Public setter method for "the_number".
	 *
	 * @param value new database value
	 * @throws DataObjectException if the db cannot be reloaded
	 */
	public void setThe_number(BigDecimal value) throws DataObjectException {
  _setThe_number( value);
	}
	protected void _setThe_number(BigDecimal value) throws DataObjectException {
		checkLoad(true);
		data.set_Empty(false);
		// Same sequence as _setName but with no length limit. changedThe_number accumulates until
		// getUpdateStatement or changedFlags_set clears it.
		data.setThe_number(markNewValue(data.getThe_number(), value));
		changedThe_number |= colChanged;
		
		if( changedThe_number ) doAutoSave();
	}

	// end of column accessor methods


    public boolean compareCond(Condition cond) {
        // Evaluates a cache condition against this object's current values: index 0 is name and
        // index 1 is the_number. Any other index, or a load or compare failure, gives false.
        try {
            switch (cond.getColumnIndex()) {
          case CounterDO.COLUMN_NAME:
            return com.lutris.dods.builder.generator.query.QueryBuilder.
                compare(this.getName(),cond.getValue(),cond.getOperator());
          case CounterDO.COLUMN_THE_NUMBER:
            return com.lutris.dods.builder.generator.query.QueryBuilder.
                compare(this.getThe_number(),cond.getValue(),cond.getOperator());
            }
        } catch (Exception e) {
        }
        return false;
    }

	// primary key column definition
    public static final RDBColumn PrimaryKey = new RDBColumn(table, get_primaryKeyName());

    /**
     * A null or empty name selects the database manager's default. Example: "" gives the default
     * database, while "db1" gives "db1".
     */
    public static synchronized void setLogicalDBName(String logicalDbNameInConfFile) {
        if (null != logicalDbNameInConfFile && 0 != logicalDbNameInConfFile.length()) {
          logicalDbName = logicalDbNameInConfFile;
        }else{
          logicalDbName= DODS.getDatabaseManager().getDefaultDB();
        }
    }

    /**
     * Resolves the default database lazily on first use when no name has been set.
     */
    public static synchronized String get_logicalDBName() {
      if (logicalDbName == null) {
        logicalDbName = DODS.getDatabaseManager().getDefaultDB();
      }
      return logicalDbName;
    }



    //createTransaction
    public static DBTransaction createTransaction() throws DatabaseManagerException, SQLException{
        // The new transaction gets the logical database name so that data objects created in it
        // pick up that origin database.
        try{
    	    DBTransaction ret = DODS.getDatabaseManager().createTransaction( get_logicalDBName());
                    ret.setDatabaseName(get_logicalDBName());
    	    return ret;
    		}catch (DatabaseManagerException e){
    			// The explanatory text is added only when a logical name exists; otherwise the
    			// original cause goes out with an empty message.
    			String err = "";
    			if (null != get_logicalDBName()) {
    					err = "ERROR: Could not create a DBTransaction.  CounterDO.logicalDbName='"
    						+get_logicalDBName()
    						+"'.  The application .conf file must list this name in "
    						+"DatabaseManager.Databases[], and there must be "
    						+"DatabaseManager.DB." + get_logicalDBName() + " settings.";
    			}
    			throw new DatabaseManagerException(err,e);
    		}
    	}
    //createQuery
    public static DBQuery createQuery() throws DatabaseManagerException, SQLException{
        try{
    	    return DODS.getDatabaseManager().createQuery( get_logicalDBName());
    	    }catch (DatabaseManagerException e){
    		    String err = "";
    			if (null != get_logicalDBName()) {
    					err =  "ERROR: Could not create a DBQuery.  CounterDO.logicalDBName='"
    						+get_logicalDBName()
    						+"'.  The application .conf file must list this name in "
    						+"DatabaseManager.Databases[], and there must be "
    						+"DatabaseManager.DB." + get_logicalDBName() + " settings.";
    			}
    		    throw new DatabaseManagerException(err,e);
    		}
    	}
    //createQuery (transactional)
    public static DBQuery createQuery(DBTransaction trans) throws DatabaseManagerException, SQLException{
        try{
               // A null transaction falls back to the non-transactional createQuery on the logical
               // database.
               return (trans == null )? createQuery() : trans.createQuery();
    	    }catch (DatabaseManagerException e){
    		    String err = "";
    			if (null != get_logicalDBName()) {
    					err =  "ERROR: Could not create a DBQuery.  CounterDO.logicalDBName='"
    						+get_logicalDBName()
    						+"'.  The application .conf file must list this name in "
    						+"DatabaseManager.Databases[], and there must be "
    						+"DatabaseManager.DB." + get_logicalDBName() + " settings.";
    			}
    		    throw new DatabaseManagerException(err,e);
    		}
    	}

  /**
   * Returns a new CounterDO instance from a ResultSet. This ctor should not be used
   * by the application developer.
   */
  protected CounterDO(ResultSet rs) throws
      SQLException, ObjectIdException, DataObjectException,
      DatabaseManagerException {
    // Builds an object from the current row without a transaction.
    this(rs, null);
  }

  protected CounterDO(ResultSet rs, DBTransaction dbTrans) throws
      SQLException, ObjectIdException, DataObjectException,
      DatabaseManagerException {
    super(rs);
    setTransaction(dbTrans);
    String originDatabase = null;
    if (dbTrans != null) {
      originDatabase = dbTrans.getDatabaseName();
    }
    if (originDatabase == null) {
      originDatabase = get_logicalDBName();
    }
    get_DataStruct().set_Database(originDatabase);
    // The row is read before the object is registered with the transaction cache, so the
    // registered object already has its data.
    initFromResultSet(rs);
    addToTransactionCache(this, dbTrans);
    // In a transaction the freshly read object is also locked through lockDO.
    if( dbTrans != null) dbTrans.lockDO(this);
  }

  /**
   * Fills the object from the current row by going through the public setters, then makes the
   * result clean and cached.
   */
  private void initFromResultSet(ResultSet rs) throws
          SQLException, ObjectIdException, DataObjectException,
          DatabaseManagerException {
    // While this is false the setters do not auto-save, so reading a row never writes it back; the
    // flag is turned back on at the end.
    autoSaveAllowed = false;
    if (null == get_DataStruct()) {
      originalData = new CounterDataStruct();
    }
    if (null == data) {
      data = ( (CounterDataStruct) originalData).duplicate();
      data.readOnly = false;
    }
    data.set_Empty(false);
	  if ( versioning ){
		    // The version is read before the column setters run.
		    set_Version( rs.getInt(get_versionColumnName()));
	  }
    setName(rs.getString("name"));
    setThe_number(rs.getBigDecimal("the_number"));
    setPersistent(true);
    // markClean runs before syncStructs, which then makes the data the read-only original and adds
    // it to the global cache.
    markClean();
	syncStructs( false);
    autoSaveAllowed = true;
  }

  /**
   * Builds the select column list. null gives "SHKCounters.*". Otherwise each column gets the
   * prefix chosen by withPrefix. Example with versioning: oid, version, name, the_number and then
   * the version column again. Without versioning: oid, name and the_number, with the trailing ", "
   * cut off.
   */
  private static void initColumnsNameString(Boolean withPrefix)
    {
  if (withPrefix == null) { // old-sylte ordered treatment
    columnsNameString = "SHKCounters"+".*";
  } else {
    columnsNameString = "";
    String tName;
    if (withPrefix.booleanValue()) {
  tName = "@T@_SHKCounters_@@.";
    } else {
  tName = "@F@_SHKCounters_@@.";
    }
    String oidStr = get_OIdColumnName();
    String verStr = get_versionColumnName();
    columnsNameString += tName + oidStr + ", ";
    if( versioning) columnsNameString += tName + verStr + ", ";
    columnsNameString += tName + "name"+ ", ";
    columnsNameString += tName + "the_number"+ ", ";
    if( !versioning)
      columnsNameString =  columnsNameString.substring(0, columnsNameString.length() - 2);
    else columnsNameString += tName + verStr;
  }
    }

	/** Registers the DO and initialises the driver settings and caches */
	static {
		// Registers the class through reflection, so the code also runs when that factory class is
		// absent. Missing classes, missing methods and security errors are ignored; the other
		// reflection errors are printed.
		try {
			Class txFactoryClass = Class.forName("org.enhydra.dods.dbtransaction.ExtendedTxFactory");
			Method registerDOMethod =
					txFactoryClass.getMethod("registerDO", new Class[]{String.class, String.class, new String[0].getClass(), new String[0].getClass()});
			registerDOMethod.invoke(null, new Object[]{ tableName,
																				"org.enhydra.shark.utilities.dods.data.CounterDO",
																				new String[0],
																				new String[0]});
		}
		catch (ClassNotFoundException cnfe) {
			//do nothing
		}
		catch (IllegalAccessException iae) {
			System.err.println("Oops!" + iae);
		}
		catch (InvocationTargetException ite) {
			System.err.println("Oops!" + ite);
		}
		catch (IllegalArgumentException iae) {
			System.err.println("Oops!" + iae);
		}
		catch (SecurityException se) {
			//do nothing
		}
		catch(NoSuchMethodException nsme) {
			// do nothing
		}
    try {
      // Resets the logical database to the manager's default, whatever setLogicalDBName may have
      // stored earlier.
      logicalDbName = DODS.getDatabaseManager().getDefaultDB();
      useBinaryStreamForLongvarchar = false;
      try {
        String value = ((StandardLogicalDatabase)DODS.getDatabaseManager().findLogicalDatabase(logicalDbName)).getDriverProperty("UseBinaryStreamForLongvarchar");
        if (value != null) {
          if (value.equalsIgnoreCase("true")) {
            useBinaryStreamForLongvarchar = true;
          } else if (value.equalsIgnoreCase("false")) {
            useBinaryStreamForLongvarchar = false;
          } else {
            printMsg(7, CounterDO.class.getSimpleName() + " : Illegal value for UseBinaryStreamForLongarchar parameter. Using default. ");
          }
        }
      } catch (DatabaseManagerException ex) {
        printMsg(7, CounterDO.class.getSimpleName() + " : Unable to read configuration for UseBinaryStreamForLongarchar. Using default. ");
      }

      // Indicates, in which case data were returned from JDBC query
      useOrderedWithTable = null;
      // OrderedResultSet: absent or "oldStyle" keeps the old-style list; "withPrefix" and
      // "noPrefix" set useOrderedWithTable, which ceInternal(ResultSet, DBTransaction) checks. Any
      // other value is logged and leaves both fields unset.
      try {
        String value = ((StandardLogicalDatabase)DODS.getDatabaseManager().findLogicalDatabase(logicalDbName)).getDriverProperty("OrderedResultSet");
        if (value != null) {
          if (value.equalsIgnoreCase("oldStyle")) {
            initColumnsNameString( (Boolean) null);
          } else if (value.equalsIgnoreCase("withPrefix")) {
            useOrderedWithTable = new Boolean(true);
            initColumnsNameString( useOrderedWithTable);
          } else if (value.equalsIgnoreCase("noPrefix")) {
            useOrderedWithTable = new Boolean(false);
            initColumnsNameString( useOrderedWithTable);
          } else {
            printMsg(7, CounterDO.class.getSimpleName() + " : Invalid value for OrderedResultSet parameter. Using default. ");
          }
        } else {
          initColumnsNameString( (Boolean) null);
        }
        // Driver dependencies are read only when the property lookup above did not throw.
        driverDependencies = ((StandardLogicalDatabase)DODS.getDatabaseManager().findLogicalDatabase(logicalDbName)).getDriverDependencies();

      } catch (DatabaseManagerException ex) {
        printMsg(7, CounterDO.class.getSimpleName() + " : Unable to read configuration for OrderedResultSet. Using default. ");
      }

			// Initialisation of cache

			XMLConfig dodsConf = Common.getDodsConf();
			String cacheClassPath = null;
			String cacheClassName = null;
			// Picks the cache class. A configured implementation class comes first. Otherwise
			// CacheJar and CacheClassName from the DODS configuration are loaded through a
			// MultiClassLoader. If neither is set, QueryCacheImpl is used.
			String queryCacheImplClass = ((StandardLogicalDatabase)DODS.getDatabaseManager().findLogicalDatabase(logicalDbName)).getDatabaseConfiguration().getQueryCacheImplClass();
			Class queryCacheImplJavacls;
			try {
				if (queryCacheImplClass == null) {
					// Cache jar should be configured in Dods.conf, file
					cacheClassPath = dodsConf.getText("CacheJar");
					cacheClassName= dodsConf.getText("CacheClassName");
					if ( cacheClassPath == null || cacheClassName == null ){
						cache = new QueryCacheImpl();
					}else {
						MultiClassLoader loader = new MultiClassLoader( null);
						loader.setClassPath(cacheClassPath);
						queryCacheImplJavacls = loader.loadClass(cacheClassName);
						cache = (DataStructCache) queryCacheImplJavacls.newInstance();
						// The loaded instance's own newInstance result becomes the cache.
						cache = (DataStructCache) cache.newInstance();
					}
				} else {
					queryCacheImplJavacls =  Class.forName(queryCacheImplClass);
					cache = (DataStructCache) queryCacheImplJavacls.newInstance();
          cache = (DataStructCache) cache.newInstance();
				}
			} catch (Exception e) {
			}
			// Any failure while loading a custom cache class leaves cache null, so the default
			// implementation is used.
			if (cache == null) {
				// Default class used
				cache = new QueryCacheImpl();
			}
      // Configuration, statistics and size-based tuning must come before the load, because
      // calculateCacheParameters may switch to an asynchronous load.
      readCacheConfiguration( get_logicalDBName());
      get_statistics();
			calculateCacheParameters();
            // A priority of zero or more only flags the asynchronous load for startup. Otherwise
            // the cache is filled now; both inner branches call refreshCache, and only the start
            // and finish logging differs.
            if (getAsynchLoadPriority() >= 0 ) {
                // We need to init caches asynchronously
		            asynchCacheLoadNeeded = true;
	      	} else {
                if (0!=cache.getCacheAdministration(0).getMaxCacheSize()){
		            DODS.getLogChannel().write( 6,
			              "Starting synchronous cache load for class: "
			              	+ CounterDO.class.getName());
		            refreshCache();
		            DODS.getLogChannel().write( 6,
		              "Finished synchronous cache load for class: "
		                + CounterDO.class.getName());
		            }else {
			       refreshCache();
			    }
	      }

    } catch (Exception ex) {
    	}

  }

  /** Returns an instance of java.lang.String used to reference in DASPL subselects*/
  public final static RDBColumn Name = new RDBColumn(table, "name", true);

  /**
   * Set by _setName. getUpdateStatement reads it to add the name column and then clears it;
   * changedFlags_set overwrites it.
   */
  private boolean changedName = false;

  /**
   * Column index used by markNewValue in _setName and by compareCond.
   */
  public static final int COLUMN_NAME = 0;
  /** Maximum length of name. */
  public static final int name_MaxLength = 100;

  /** Returns an instance of java.lang.BigDecimal used to reference in DASPL subselects*/
  public final static RDBColumn The_number = new RDBColumn(table, "the_number", true);

  private boolean changedThe_number = false;

  /**
   * Column index for the_number, used by compareCond.
   */
  public static final int COLUMN_THE_NUMBER = 1;

  /**
   * Cleared only while initFromResultSet runs, so that loading a row does not trigger doAutoSave.
   */
  private boolean autoSaveAllowed = true;

  /**
   * Set when the delete statement is built. It makes insert, update and locking statements throw,
   * and makes setters fail. unDelete and undo clear it.
   */
  private boolean isDeletedFromDatabase = false;

  /**
   * Builds the insert for name, the_number and version, plus the oid column when the identity type
   * is 1. Example: type 1 gives four placeholders filled as name, the_number, oid, version; any
   * other type gives three, without the oid.
   */
  public PreparedStatement getInsertStatement(DBConnection conn) throws
      SQLException {
    if (isDeletedFromDatabase) {
      throw new DBRowUpdateException("Object " + get_OId() + " is already deleted");
    }
    PreparedStatement stmt = null;
    // the oid column is written only for object identity type 1
    String stmtStr = "insert into SHKCounters ( name, the_number " +
        (objectIdentityType() == 1 ?
         ", " + get_OIdColumnName() : " ") + ", " +
        get_versionColumnName() + " )";
    if (objectIdentityType() == 1) {
      stmtStr += " values ( ?, ?, ?, ?)";
    } else {
      stmtStr += " values ( ?, ?, ?)";
    }
    // Identity type 2 uses the ExtendedDBConnection overload with true; the connection must be an
    // ExtendedDBConnection in that case.
    if( objectIdentityType() == 2)
      stmt = ( (ExtendedDBConnection)conn).prepareStatement( stmtStr, true);
    else stmt = conn.prepareStatement( stmtStr);

    // A one-element array holds the placeholder index, starting at 1, and is shared by every
    // setPrepStmtParam call.
    int[] param = new int[1];
    param[0] = 1/* offset parameter offset*/;

    try {
      setPrepStmtParam_String( stmt, param, getName());
      setPrepStmtParam_java_math_BigDecimal( stmt, param, getThe_number());
      if (objectIdentityType() == 1) {
        BigDecimal oid = get_OId().toBigDecimal();
        setPrepStmtParam_BigDecimal( stmt, param, oid);
      }
      setPrepStmtParam_int( stmt,param, get_NewVersion());
    }catch(Exception e){
    	// Any failure while binding is rethrown as a SQLException carrying only the message.
    	throw new java.sql.SQLException("Data Object error: "+e.getMessage());
    }
    statistics.incrementInsertNum();
    return stmt;
  }


  /**
   * Gates executeLockingStatement. doCheck sets it; doLock and doTouch set it to true around
   * transaction.lockDO and then restore the previous value.
   */
  private boolean _lockDO = false;
  /**
   * Chooses whether executeLockingStatement raises the version: doLock sets it false, doTouch sets
   * it true.
   */
  private boolean incrementVersionToo = true;

  public void doCheck(boolean value) { _lockDO = value; }


  /** Locks the DO in its transaction without incrementing the version */
  public void doLock() throws SQLException {
    // Without a bound transaction nothing happens. With one, the object is locked in that
    // transaction and its version is left unchanged.
    if (null != transaction) {
      incrementVersionToo = false;
      boolean previousLockDO = _lockDO;
      _lockDO = true;
      transaction.lockDO(this);
      _lockDO = previousLockDO;
    }
  }

  /** Locks the DO in its transaction and increments the version */
  public void doTouch() throws
      SQLException, DatabaseManagerException, ObjectIdException,
      DataObjectException {
    // Needs a bound transaction. It makes a writable copy, marks the object changed and locks it
    // in the transaction, asking for the version to be raised.
    if (null != transaction) {
      checkLoad(true);
      markNewValue();
      incrementVersionToo = true;
      boolean previousLockDO = _lockDO;
      _lockDO = true;
      transaction.lockDO(this);
      _lockDO = previousLockDO;
    }
  }

  public void executeLockingStatement(DBConnection conn) throws SQLException {
    // check if DO should be locked during transaction commit
    if (!_lockDO) {
      return;
    }
    // Runs a compare-and-set on the version so that a concurrent change makes the update match no
    // row.
    StringBuffer updateStmt = new StringBuffer();
    PreparedStatement stmt = null;
    if (isDeletedFromDatabase) {
      throw new SQLException("SHKCounters (" + get_OId() +
                             ") is already deleted, "+
                             "cannot lock it.");
    }
    int[] param = new int[1];
    param[0] = 1 /* offset parameter offset */
        ;
    try {
      updateStmt.append( "Update SHKCounters" + " set ");
      updateStmt.append(get_versionColumnName() + " = ? ");
      updateStmt.append(" where " + get_OIdColumnName() + " = ?" + " and " + get_versionColumnName() +
    		  " = ?");

      stmt = conn.prepareStatement(updateStmt.toString());
      // Example: at version 7 with increment, it sets version 8 where oid matches and version is
      // 7, then stores 8 locally; without increment it sets 7 where version is 7.
      setPrepStmtParam_int( stmt, param, get_Version() + (incrementVersionToo ? 1 : 0));
      setPrepStmtParam_BigDecimal( stmt, param, this.get_OId().toBigDecimal());
      setPrepStmtParam_int( stmt, param, get_Version());
      if (null != stmt) // should never be null, as of the work above...
      {
        conn.executeUpdate( stmt, "execute update");
        if (incrementVersionToo) {
          set_Version(get_Version() + 1);
        }
      }
    } catch (Exception e) {
    	e.printStackTrace();
      throw new java.sql.SQLException("Data Object error: " + e.getMessage());
    }
  }

  /**
   * Builds an update that sets only the changed columns, guarded by the old version. It needs a
   * working copy and raises its version first. Example: stored version 3 gives "set version = 4
   * ... where oid = ? and version = 3". The change flags are cleared as their values are bound.
   */
  public PreparedStatement getUpdateStatement(DBConnection conn) throws SQLException {
    StringBuffer updateStmt = new StringBuffer();
    if (isDeletedFromDatabase) {
      throw new SQLException("Object " + get_OId() + " is already deleted");
    }
    // Raising the working copy's version first makes get_Version return the new value, which is
    // why the where clause binds get_Version() - 1.
    data.set_Version(get_Version() + 1);
    PreparedStatement stmt = null;
    int[] param = new int[1];
    param[0] = 1 /* offset parameter offset */
        ;
    try {
      updateStmt.append( "Update SHKCounters" + " set ");
      updateStmt.append( get_versionColumnName() + " = ? ");
      if (changedName) {
        updateStmt.append(", Name = ? ");
      }
      if (changedThe_number) {
        updateStmt.append(", The_number = ? ");
      }

      updateStmt.append( " where " + get_OIdColumnName() + " = ?" + " and " + get_versionColumnName() +
    		  " = ?");

      stmt = conn.prepareStatement(updateStmt.toString());
      setPrepStmtParam_int( stmt, param, get_Version());
      if (changedName) {
        setPrepStmtParam_String( stmt, param, getName());
        changedName = false;
      }
      if (changedThe_number) {
        setPrepStmtParam_java_math_BigDecimal( stmt, param, getThe_number());
        changedThe_number = false;
      }

      setPrepStmtParam_BigDecimal( stmt, param, this.get_OId().toBigDecimal());
      setPrepStmtParam_int( stmt, param, get_Version() - 1);

    } catch (Exception e) {
    	e.printStackTrace();
      throw new java.sql.SQLException("Data Object error: " + e.getMessage());
    }
          statistics.incrementUpdateNum();
    return stmt;
  }


  /**
   * The delete checks the version too when DeleteCheckVersion is configured. The object counts as
   * deleted from the database as soon as this statement is built, before it runs.
   */
  public PreparedStatement getDeleteStatement(DBConnection conn) throws SQLException {
		PreparedStatement stmt;
		String sql = "";
		if ( isDeleteCheckVersion() ) {
			sql = "delete from " + tableName + " where " + get_OIdColumnName() + " = ? " +
  		"and " + get_versionColumnName() + " = ?";
		} else {
			sql = "delete from " + tableName + " where " + get_OIdColumnName() + " = ?";
		}
        stmt = conn.prepareStatement( sql);

        stmt.setBigDecimal( 1, get_OId().toBigDecimal());
        if( isDeleteCheckVersion())  stmt.setInt( 2, get_Version());
					statistics.incrementDeleteNum();
         isDeletedFromDatabase = true;
        return stmt;
       }

  public String toString() {
    return toString(1);
  }

  /**
   * Each indent level adds ". ". Example: toString(2) prefixes lines with ". . ". The column
   * values and the superclass part appear only when the data is loaded.
   */
  public String toString(int indentCount) {
    String indent = "";
    for (int i=0;i<indentCount;i++) { indent += ". "; }

    StringBuffer sb = new StringBuffer();
    sb.append(indent + "CounterDO:");
    ObjectId oid = get_OId();
    String id = "virgin";
    if (null != oid) {
     id = oid.toString();
    }
    sb.append( " OID=" + id + ",VERSION=" + get_Version());
    if (isLoaded()) {
        sb.append("\n"+indent+"name="+get_DataStruct().getName());
        sb.append("\n"+indent+"the_number="+String.valueOf(get_DataStruct().getThe_number()));
        sb.append("\n"+indent+"SUPER="+super.toString(indentCount));
    }
    return sb.toString();
 }

  /**
   * No reference checks are made before a commit or a delete.
   */
  protected void okToCommit() throws RefAssertionException {}
  protected void okToDelete() throws RefAssertionException {}

  public void commit() throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, com.lutris.appserver.server.sql.DBRowUpdateException,com.lutris.dods.builder.generator.query.QueryException {
    this.commit(null);
  }

  /**
   * Writes this object through modifyDO. A passed transaction must be the bound one; with none
   * passed the bound one is used. With neither, a new transaction is created, committed, rolled
   * back on SQLException and always released here.
   */
  public void commit(DBTransaction dbt) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, com.lutris.appserver.server.sql.DBRowUpdateException,com.lutris.dods.builder.generator.query.QueryException {

    // A read-only table configuration blocks every write before any transaction is touched.
    if (cache.getTableConfiguration().isReadOnly()) {
      throw new org.enhydra.dods.exceptions.AssertionDataObjectException("CounterDO's cache is read-only. Therefore, DML opertions are not allowed.");
    }

    DBTransaction dbtlocal = dbt;
    boolean needToCommit = false;
    try {

      if ( dbtlocal == null ){
        if ( get_transaction() == null ){
		  dbtlocal = DODS.getDatabaseManager().createTransaction( get_OriginDatabase());
          dbtlocal.setDatabaseName(get_OriginDatabase());
          needToCommit = true;
        }else {
          dbtlocal = transaction;
        }
      } else if ( get_transaction() != null && !( get_transaction().equals(dbt) ) ) {
              throw new DatabaseManagerException("DO doesn't belong this transaction.");
      }
					this.modifyDO(dbtlocal,false);

	    if (needToCommit) dbtlocal.commit();
      
		} catch (DataObjectException e) {
			// On a DataObjectException the write is retried with the caller's original argument,
			// which may be null and then resolves again inside modifyDO, and the method returns
			// without an error.
			this.modifyDO(dbt, false);
			return;
		}
    catch (SQLException sqle)
    {
      StringBuffer message = new StringBuffer("Failed to commit DO: ");
      message.append(sqle.getMessage());
      if (needToCommit)
      {
        try
        {
          //rollback
          dbtlocal.rollback();
        }
        catch (SQLException sqle2)
        {
          message.insert(0, "\n");
          message.insert(0, sqle2.getMessage());
          message.insert(0, "Rollback failed: ");
        }
      }
      // Both the commit failure and any rollback failure are reported in the one SQLException.
      throw new SQLException(message.toString());
    }
    finally
    {
      if (needToCommit)
      {
        dbtlocal.release();
      }
    }
  }

  /**
  * Save the DO data
  */
  public void save() throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, com.lutris.appserver.server.sql.DBRowUpdateException,com.lutris.dods.builder.generator.query.QueryException{
    // With no argument, saves in the bound transaction and saves references too.
    this.save(get_transaction(), true);
  }

  /**
  * Save the DO data
  * @param references    Save all references/parents too
  */
  public void save(boolean references) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, com.lutris.appserver.server.sql.DBRowUpdateException,com.lutris.dods.builder.generator.query.QueryException{
    this.save(get_transaction(), references);
  }
  
  /**
  * Save the DO data
  * @param dbt    Using database transaction
  */
  public void save(DBTransaction dbt) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, com.lutris.appserver.server.sql.DBRowUpdateException,com.lutris.dods.builder.generator.query.QueryException{
    this.save(dbt, true);
  }

  /**
  * Save the DO data
  * @param dbt    Using database transaction
  * @param references    Save all references/parents too
  */
  public void save(DBTransaction dbt, boolean references) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, com.lutris.appserver.server.sql.DBRowUpdateException,com.lutris.dods.builder.generator.query.QueryException{

    if (cache.getTableConfiguration().isReadOnly()) {
      throw new org.enhydra.dods.exceptions.AssertionDataObjectException("CounterDO's cache is read-only. Therefore, DML opertions are not allowed.");
    }

    DBTransaction dbtlocal = dbt;
    boolean needToCommit = false;
    try {

      if ( dbtlocal == null ){
        if ( get_transaction() == null ){
		  dbtlocal = DODS.getDatabaseManager().createTransaction( get_OriginDatabase());
          dbtlocal.setDatabaseName(get_OriginDatabase());
          needToCommit = true;
        }else {
          dbtlocal = transaction;
        }
      } else if ( get_transaction() != null && !( get_transaction().equals(dbt) ) ) {
              throw new DatabaseManagerException("DO doesn't belong this transaction.");
      }

      this.modifyDO(dbtlocal,false, references);
      if (needToCommit) {
        dbtlocal.commit();
      }
    } catch (DataObjectException e) {
        // The retry does not pass references, so it falls back to modifyDO's default of true.
        this.modifyDO(dbt, false);
        return;
    } catch (SQLException sqle)
    {
      StringBuffer message = new StringBuffer("Failed to insert/update DO: ");
      message.append(sqle.getMessage());
      if (needToCommit)
      {
        try
        {
          //rollback
          dbtlocal.rollback();
        }
        catch (SQLException sqle2)
        {
          message.insert(0, "\n");
          message.insert(0, sqle2.getMessage());
          message.insert(0, "Rollback failed: ");
        }
      }
      throw new SQLException(message.toString());
    } 
    finally
    {
      if (needToCommit)
      {
        dbtlocal.release();
      }
    }
  }

  /**
  * Delete the DO data
  */
  public void delete() throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, com.lutris.appserver.server.sql.DBRowUpdateException,com.lutris.dods.builder.generator.query.QueryException {
    this.delete(get_transaction(), true);
  }

  /**
  * Delete the DO data
  * @param dbt    Using database transaction
  */
  public void delete(DBTransaction dbt) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, com.lutris.appserver.server.sql.DBRowUpdateException,com.lutris.dods.builder.generator.query.QueryException {
    this.delete(dbt, true);
  }
  
  /**
  * unDelete the DO data
  */
  public void unDelete() throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, com.lutris.appserver.server.sql.DBRowUpdateException,com.lutris.dods.builder.generator.query.QueryException {
     this.unDelete(get_transaction());
  }

  private boolean isRootDeleteNode = true;

  /**
  * Delete the DO data
  * @param dbt    Using database transaction
  */
  public void delete(DBTransaction dbt, boolean rootDO) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, com.lutris.appserver.server.sql.DBRowUpdateException,com.lutris.dods.builder.generator.query.QueryException {
  // Recorded before the checks, because modifyDO reads it to decide whether to reset the
  // transaction's deleted list.
  isRootDeleteNode = rootDO;

    if (cache.getTableConfiguration().isReadOnly()) {
      throw new org.enhydra.dods.exceptions.AssertionDataObjectException("CounterDO's cache is read-only. Therefore, DML opertions are not allowed.");
    }

      DBTransaction dbtlocal = dbt;
    boolean needToCommit = false;
    try {

      if ( dbtlocal == null ){
        if ( get_transaction() == null ){
		  dbtlocal = DODS.getDatabaseManager().createTransaction( get_OriginDatabase());
          dbtlocal.setDatabaseName(get_OriginDatabase());
          needToCommit = true;
        }else {
          dbtlocal = transaction;
        }
      } else if ( get_transaction() != null && !( get_transaction().equals(dbtlocal) ) ) {
              throw new DatabaseManagerException("DO doesn't belong this transaction.");
      }
	    // Same transaction handling as commit, but modifyDO is asked to delete.
	    this.modifyDO(dbtlocal,true);
	    if (needToCommit) dbtlocal.commit();
	      
		} catch (DataObjectException e) {
			this.modifyDO(dbt, true);
			return;
		}
    catch (SQLException sqle)
    {
      StringBuffer message = new StringBuffer("Failed to delete DO: ");
      message.append(sqle.getMessage());
      if (needToCommit)
      {
        try
        {
          //rollback
          dbtlocal.rollback();
        }
        catch (SQLException sqle2)
        {
          message.insert(0, "\n");
          message.insert(0, sqle2.getMessage());
          message.insert(0, "Rollback failed: ");
        }
      }
      throw new SQLException(message.toString());
    }
    finally
    {
      if (needToCommit)
      {
        dbtlocal.release();
      }
    }
  }

  /**
  * Undelete object which is previously deleted
  * @param dbt    Using database transaction
  */
  public void unDelete(DBTransaction dbt) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, com.lutris.appserver.server.sql.DBRowUpdateException,com.lutris.dods.builder.generator.query.QueryException {
    // Clears both deleted flags and marks the object not persistent, so modifyDO inserts the row
    // again. On a DataObjectException the flags are put back and the method returns quietly.
    if (cache.getTableConfiguration().isReadOnly()) {
      throw new org.enhydra.dods.exceptions.AssertionDataObjectException("CounterDO's cache is read-only. Therefore, DML opertions are not allowed.");
    }

    DBTransaction dbtlocal = dbt;
    boolean needToCommit = false;
    try {

      if ( dbtlocal == null ){
        if ( get_transaction() == null ){
		  dbtlocal = DODS.getDatabaseManager().createTransaction( get_OriginDatabase());
          dbtlocal.setDatabaseName(get_OriginDatabase());
          needToCommit = true;
        }else {
          dbtlocal = transaction;
        }
      } else if ( get_transaction() != null && !( get_transaction().equals(dbtlocal) ) ) {
              throw new DatabaseManagerException("DO didn't belong this transaction.");
      }
	    setDeleted(false);
	    isDeletedFromDatabase = false;
	    // Not persistent makes modifyDO choose insert rather than update.
	    persistent = false;
	    this.modifyDO(dbtlocal, false);
	    if (needToCommit) dbtlocal.commit();
	    isDeletedFromDatabase = false;
	      
		} catch (DataObjectException e) {
		  // Restores the deleted state that was cleared above.
		  persistent = true;
      setDeleted(true);
			return;
		}
    catch (SQLException sqle)
    {
      StringBuffer message = new StringBuffer("Failed to undelete DO: ");
      message.append(sqle.getMessage());
      if (needToCommit)
      {
        try
        {
          //rollback
          dbtlocal.rollback();
        }
        catch (SQLException sqle2)
        {
          message.insert(0, "\n");
          message.insert(0, sqle2.getMessage());
          message.insert(0, "Rollback failed: ");
        }
      }
      throw new SQLException(message.toString());
    }
    finally
    {
      if (needToCommit)
      {
        dbtlocal.release();
      }
    }

  }

  protected void modifyDO(DBTransaction dbt, boolean delete) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, com.lutris.appserver.server.sql.DBRowUpdateException,com.lutris.dods.builder.generator.query.QueryException {
    this.modifyDO(dbt, delete, true);
  }

  /**
   * Does the actual write. It checks the hooks, picks the same transaction as commit and either
   * deletes or inserts or updates. A transaction created here is committed, rolled back on
   * SQLException and released here.
   */
  protected void modifyDO(DBTransaction dbt, boolean delete, boolean references) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, com.lutris.appserver.server.sql.DBRowUpdateException,com.lutris.dods.builder.generator.query.QueryException {

    if (delete) {
      this.okToDelete();
    } else {
      this.okToCommit();
    }

    boolean ownTransaction = false;

    try
    {
      if (null == dbt)
      {
        if (null == this.get_transaction())
        {
          DatabaseManager dbm = DODS.getDatabaseManager();
          dbt = dbm.createTransaction(this.get_OriginDatabase());
          dbt.setDatabaseName(this.get_OriginDatabase());
          ownTransaction = true;
        } else {
          dbt = transaction;
        }
      } else  if (this.get_transaction() != null && !( this.get_transaction().equals(dbt) ) ) {
              throw new DatabaseManagerException("DO doesn't belong this transaction.");
      }
      
      // Guards against a database manager that returns no transaction.
      if (null == dbt) {
        throw new DatabaseManagerException("DatabaseManager.createTransaction returned null.");
      }
      
      if (delete) {
	      // The object is recorded as deleted in the transaction before dbt.delete runs.
	      _tr_(dbt).addDeletedDO(this);
      }

      if (delete) {
        dbt.delete(this);
        this.setDeleted(true);
	      // Only the top-level delete resets the transaction's deleted list; nested deletes pass
	      // rootDO false and leave it.
	      if(isRootDeleteNode) {
      	  _tr_(dbt).resetDeletedDOs();
	      }
      } else if (this.isLoaded() || this.isAutoSaveCreateVirgin()) {
        if (this.isPersistent()) {
          dbt.update(this);
        } else {
          dbt.insert(this);
        }
      } 

      if( ownTransaction) dbt.commit();
    }
    catch (SQLException sqle)
    {
      StringBuffer message = new StringBuffer("Failed to insert/update DO: ");
      message.append(sqle.getMessage());
      if( ownTransaction)
      {
        try
        {
          //rollback
          dbt.rollback();
        }
        catch (SQLException sqle2)
        {
          message.insert(0, "\n");
          message.insert(0, sqle2.getMessage());
          message.insert(0, "Rollback failed: ");
        }
      }
      throw new SQLException(message.toString());
    }
    finally
    {
      if(ownTransaction)
      {
        dbt.release();
      }
    }
  }

  /**
   * Sets both per-column change flags together: cleared after each write and when structs are
   * synced, set to true by cloneUnique.
   */
  private void changedFlags_set(boolean value){
    this.changedName = value;
    this.changedThe_number = value;
      }

  }
