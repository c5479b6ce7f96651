/*
 * Declares a Room database with IPNsdDevice and BLEFilter tables and exposes it and its two DAOs
 * to Dagger. getInstance builds the database once under the name "liberty-database" and caches it
 * in a companion field. The Dagger providers go through that same method, and the DAOs come from
 * the injected database.
 */
package com.priririx.liberty.data

import android.app.Application
import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase

import com.priririx.liberty.models.BLEFilter
import com.priririx.liberty.models.IPNsdDevice

import dagger.Provides

import javax.inject.Singleton

import kotlin.jvm.JvmStatic

/**
 * With fallbackToDestructiveMigration set below, raising this version without a matching migration
 * makes Room drop and recreate the tables, which loses their stored rows.
 */
@Database(
    entities = [
        IPNsdDevice::class,
        BLEFilter::class
    ],
    version = 6,
    exportSchema = false
)
abstract class LibertyDatabase : RoomDatabase() {

    private var application: Application? = null

    abstract fun iPNsdDeviceDao(): IPNsdDevice.Dao
    abstract fun bleFilterDao(): BLEFilter.Dao

    companion object {
        private var instance: LibertyDatabase? = null

        fun getInstance(application: Application): LibertyDatabase {
            // If an instance is cached, it is returned as is, and the application argument of
            // later calls is ignored; otherwise the database is built, remembers its application,
            // and is cached for later calls.
            return instance ?: Room.databaseBuilder(
                application,
                LibertyDatabase::class.java,
                "liberty-database"
            )
                .fallbackToDestructiveMigration()
                .build()
                .also {
                    it.application = application
                    instance = it
                }
        }
    }

    @dagger.Module
    abstract class Module {

        @dagger.Module
        companion object {

            @Provides
            @Singleton
            @JvmStatic
            fun libertyDatabase(app: Application): LibertyDatabase {
                return LibertyDatabase.getInstance(app)
            }

            @Provides
            @Singleton
            @JvmStatic
            fun iPNsdDeviceDao(libertyDatabase: LibertyDatabase): IPNsdDevice.Dao {
                return libertyDatabase.iPNsdDeviceDao()
            }

            @Provides
            @Singleton
            @JvmStatic
            fun bleFilterDao(libertyDatabase: LibertyDatabase): BLEFilter.Dao {
                return libertyDatabase.bleFilterDao()
            }
        }
    }
}
