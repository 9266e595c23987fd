// Stand-in for the cloud-print library's print job record (de.fentelix.google.cloudprint), not served
// by any registry: the fields CloudPrintConnection fills from the service's JSON and reads back.
package de.fentelix.google.cloudprint;

import java.util.Date;
import java.util.List;

public class Job {
    private String id, printerId, title, status, fileUrl, ticketUrl, contentType, errorCode, message;
    private List<String> tags;
    private Date createTime, updateTime;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setPrinterId(String printerId) { this.printerId = printerId; }
    public void setTitle(String title) { this.title = title; }
    public void setStatus(String status) { this.status = status; }
    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
    public void setTicketUrl(String ticketUrl) { this.ticketUrl = ticketUrl; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public void setMessage(String message) { this.message = message; }
    public void setTags(List<String> tags) { this.tags = tags; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
