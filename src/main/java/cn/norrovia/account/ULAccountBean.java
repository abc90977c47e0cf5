package cn.norrovia.account;

/**
 * One stored statistics record and its id.
 */
public class ULAccountBean {
    private final int id;
    private final String upData;

    public ULAccountBean(int id, String upData) {
        this.id = id;
        this.upData = upData;
    }

    public int getId() {
        return id;
    }

    public String getUpData() {
        return upData;
    }
}
