/*
 * Implements the database: it builds the open helper that checks the schema and runs migrations,
 * the change tracker over seven tables and the auto-migration list, and creates each of the six
 * DAOs on first request. Each DAO getter caches its object in a volatile field and uses
 * double-checked locking on this instance, so concurrent callers share one DAO of each kind.
 */
package com.talvedor.felix.repository.local;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.DatabaseConfiguration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.device2.ChannelDao;
import dao.DelegatingDao;
import app.device2.DeviceDao;
import app.device2.HandDao;
import app.device2.MultiTypeProvider;
import app.device2.SettingsDao;
import app.device2.StimulationDao;

import util.MigrationCallback;
import util.SchemaMigration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FskDatabase_Impl extends FskDatabase {
  /**
   * Each DAO field starts null and is written once under the lock; volatile makes a fully built
   * DAO visible to threads that read it without locking.
   */
  public volatile SettingsDao _userDao;

  public volatile DeviceDao _stimSettingsDao;

  public volatile MultiTypeProvider _stimDefaultsDao;

  public volatile ChannelDao _handStimConfigDao;

  public volatile HandDao _stoConfigDao;

  public volatile StimulationDao _pulseParameterDao;

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps are empty and the tracker watches only
    // the seven named tables.
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, _viewTables, "User","Device","StimDefaults","StimSettings","HandStimConfig","StoConfig","PulseParameters");
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // MigrationCallback receives this database and two numbers; the two strings are schema
    // identity hashes that Room's open helper compares with those stored in the database file when
    // it opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new MigrationCallback(this, 6, 1), "7653de6da450b5e3c3245edb25712cd7", "7dbd6306c19262cfec74469afdeea061");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false);
    // The concrete helper comes from whatever factory the configuration carries; creating it here
    // does not open the database.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public final List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returned in this order, each SchemaMigration built with a different number from 4 to 7.
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new SchemaMigration(4));
    _autoMigrations.add(new SchemaMigration(5));
    _autoMigrations.add(new SchemaMigration(6));
    _autoMigrations.add(new SchemaMigration(7));
    return _autoMigrations;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The set is empty because none of the auto-migrations needs a spec object.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO class, DelegatingDao included, maps to an empty list, so none of them requires a
    // type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SettingsDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(DeviceDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(HandDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ChannelDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(DelegatingDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(MultiTypeProvider.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(StimulationDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  /**
   * settingsDao() in FskDatabase forwards here, so both names return this one cached SettingsDao.
   */
  @Override
  public final SettingsDao userDao() {
    // Once the DAO exists, this fast path returns it without taking the lock.
    if (_userDao != null) {
      return _userDao;
    } else {
      // Two threads that both saw null serialize here; the second finds the field already set by
      // the first and returns that same DAO.
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new SettingsDao(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * deviceDao() in FskDatabase forwards here, so both names return this one DeviceDao.
   */
  @Override
  public final DeviceDao stimSettingsDao() {
    if (_stimSettingsDao != null) {
      return _stimSettingsDao;
    } else {
      synchronized(this) {
        if(_stimSettingsDao == null) {
          _stimSettingsDao = new DeviceDao(this, 0);
        }
        return _stimSettingsDao;
      }
    }
  }

  /**
   * multiTypeProvider() in FskDatabase forwards here and shares this cached object.
   */
  @Override
  public final MultiTypeProvider stimDefaultsDao() {
    if (_stimDefaultsDao != null) {
      return _stimDefaultsDao;
    } else {
      synchronized(this) {
        if(_stimDefaultsDao == null) {
          _stimDefaultsDao = new MultiTypeProvider(this);
        }
        return _stimDefaultsDao;
      }
    }
  }

  @Override
  public final ChannelDao handStimConfigDao() {
    if (_handStimConfigDao != null) {
      return _handStimConfigDao;
    } else {
      synchronized(this) {
        if(_handStimConfigDao == null) {
          _handStimConfigDao = new ChannelDao(this);
        }
        return _handStimConfigDao;
      }
    }
  }

  @Override
  public final HandDao stoConfigDao() {
    if (_stoConfigDao != null) {
      return _stoConfigDao;
    } else {
      synchronized(this) {
        if(_stoConfigDao == null) {
          _stoConfigDao = new HandDao(this);
        }
        return _stoConfigDao;
      }
    }
  }

  @Override
  public final StimulationDao pulseParameterDao() {
    if (_pulseParameterDao != null) {
      return _pulseParameterDao;
    } else {
      synchronized(this) {
        if(_pulseParameterDao == null) {
          _pulseParameterDao = new StimulationDao(this);
        }
        return _pulseParameterDao;
      }
    }
  }
}
