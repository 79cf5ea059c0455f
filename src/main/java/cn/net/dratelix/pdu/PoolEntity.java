/*
 * Plain holder for one stored row: a key string and a value string that SKBEntityDao reads and
 * writes through the getters and setters. The no-argument constructor leaves both fields null.
 */
package cn.net.dratelix.pdu;

/**
 * 数据池存储实体：key 为池名（主键），value 为编码后的池内容
 */
public class PoolEntity {

    private String key;
    private String value;

    public PoolEntity() {
    }

    public PoolEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
