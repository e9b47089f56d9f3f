/*
 * Plain holder filled field by field through setters; only memSize has a getter here.
 */
package com.fendaria.system;

/**
 * One running process and its total PSS in kB.
 */
public class ProcessInfo {
    private int pid;
    private int uid;
    /**
     * Total PSS in kB, held as an int.
     */
    private int memSize;
    private String processName;

    public void setPid(int pid) { this.pid = pid; }
    public void setUid(int uid) { this.uid = uid; }
    public void setMemSize(int memSize) { this.memSize = memSize; }
    public void setProcessName(String processName) { this.processName = processName; }
    public int getMemSize() { return memSize; }
}
