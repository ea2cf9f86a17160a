package com.pelvara.connect.data.local.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.pelvara.connect.data.local.entity.InfowallEntity;

/**
 * Local template drafts. update and delete find the row by tableId.
 */
@Dao
public interface InfowallDao {

    @Insert
    void insert(InfowallEntity infowallEntity);

    @Update
    void update(InfowallEntity infowallEntity);

    @Delete
    void delete(InfowallEntity infowallEntity);

    /**
     * The draft of one template for one account, or null. typeId is the embedded payload column.
     */
    @Query("SELECT * FROM infowall WHERE accountId = :accountId AND templateType = :templateType AND typeId = :typeId")
    InfowallEntity getInfowallByType(String accountId, int templateType, String typeId);
}
