/*
 * Declares storage of pay records: insert, delete, list all, and look up one by order id.
 */
package okxx.userstore;

import java.util.List;

public interface PayRecordDao {

    void insertPayRecord(PayRecordEntity payEntity);

    void deletePayRecord(PayRecordEntity payEntity);

    List<PayRecordEntity> getAllPayRecords();

    PayRecordEntity getPayRecordByOrderId(String orderId);
}
