package com.fendaria.system;

/**
 * One running process and its total PSS in kB.
 */
public class ProcessInfo {
    private int pid;
    private int uid;
    private int memSize;
    private String pocessName;

    public void setPid(int pid) { this.pid = pid; }
    public void setUid(int uid) { this.uid = uid; }
    public void setMemSize(int memSize) { this.memSize = memSize; }
    public void setPocessName(String pocessName) { this.pocessName = pocessName; }
    public int getMemSize() { return memSize; }
}
