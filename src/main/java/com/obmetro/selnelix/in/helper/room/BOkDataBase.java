/*
 * Declares the SDK's Room database contract: two abstract DAO accessors, roleDao giving a RoleDao
 * and auxDao giving a PayRecordDao, which BOkDataBase_Impl implements lazily.
 */
package com.obmetro.selnelix.in.helper.room;

import android.arch.persistence.room.RoomDatabase;

import okxx.userstore.PayRecordDao;
import okxx.userstore.RoleDao;

/**
 * SDK本地数据库"bok_sdk_data_base"：账号表BOkUserTable、支付订单表BOkPayTable
 * （实现类BOkDataBase_Impl由Room.databaseBuilder按名称加载）
 */
public abstract class BOkDataBase extends RoomDatabase {

    public abstract RoleDao roleDao();

    public abstract PayRecordDao auxDao();
}
