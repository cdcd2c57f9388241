package jp.belviren.stationradar.database;

import android.content.Context;

import app.database.dao.ApDao;

import p5.h_2;

import r0.i;

public abstract class DataBaseAP extends i {
    public abstract ApDao getApDao();


    /**
     * Each step adds one column with a default so that existing rows satisfy NOT NULL. The results
     * must match the expected columns checked in DataBaseAP_Impl.
     */
    public static final s0.a_2 migration1To2 = new s0.a_2(1, 2) {
        @Override
        public final void a(w0.b_2 database) {
            database.n("ALTER TABLE DataAP ADD COLUMN isUnneededToShowEasyMeshAlert INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final s0.a_2 migration2To3 = new s0.a_2(2, 3) {
        @Override
        public final void a(w0.b_2 database) {
            database.n("ALTER TABLE DataAP ADD COLUMN isShowSecurityLicenseCampaign INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final s0.a_2 migration3To4 = new s0.a_2(3, 4) {
        @Override
        public final void a(w0.b_2 database) {
            database.n("ALTER TABLE DataAP ADD COLUMN is_first_show_detail INTEGER NOT NULL DEFAULT 1");
        }
    };

    public static final s0.a_2 migration4To5 = new s0.a_2(4, 5) {
        @Override
        public final void a(w0.b_2 database) {
            // In a TEXT column SQLite stores the numeric default as the text '0.0'.
            database.n("ALTER TABLE DataAP ADD COLUMN notified_firmware_version TEXT NOT NULL DEFAULT 0.0");
        }
    };

    public static final s0.a_2 migration5To6 = new s0.a_2(5, 6) {
        @Override
        public final void a(w0.b_2 database) {
            // This column stays nullable, matching the notNull false checked for manualSchedules.
            database.n("ALTER TABLE DataAP ADD COLUMN manualSchedules TEXT DEFAULT '{}'");
        }
    };

    public static DataBaseAP createApDatabase(Context context) {
        i.a_2<DataBaseAP> builder =
                h_2.e(context, DataBaseAP.class, "database_ap.db");
        builder.j = true;
        // All five steps must stay registered so a database at any version from 1 reaches version
        // 6.
        builder.a(migration1To2, migration2To3, migration3To4, migration4To5, migration5To6);
        return builder.b();
    }

}
