/*
 * Numbers the job scheduling kinds from 1, and keeps the same number as text in typeValue.
 */
package com.pelvara.connect.model.template;

public enum JobType {
    PLAY_NOW(1,"1"),
    ONCE(2,"2"),
    CRON(3,"3");

    /**
     * Subtracts one because ids start at 1, so 3 gives CRON, while 0 or 4 throw
     * ArrayIndexOutOfBoundsException.
     */
    public JobType toType(int intValue)
    {
        return JobType.values()[intValue - 1];
    }

    private final int value;
    private String typeValue;

    private JobType(int value,String typeValue)
    {
        this.value = value;
        this.typeValue = typeValue;
    }

    public int getValue()
    {
        return this.value;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }
}
