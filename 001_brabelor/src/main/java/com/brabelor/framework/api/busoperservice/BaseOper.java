/*
 * Expands log records whose message detail holds an HTML report into a tree of records, and gives
 * business operations a shared logger service. doRecordConvert picks the qualifying records.
 * doConvert parses the HTML with Jsoup into RecordDetail trees, one per root heading.
 * recursivelyConvert and doRecursivelyConvert then copy each tree back into cloned BEN_RECORD
 * objects, linked through setLevelChildren. The constructor looks up the ILogger service with up
 * to three attempts; subclasses supply init and doBusOper and may fill listRecord.
 */
package com.brabelor.framework.api.busoperservice;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.DataProcServiceFactroy;
import com.brabelor.framework.api.service.ServiceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public abstract class BaseOper implements IBaseOper {
    /**
     * Set by the constructor from the service factory; stays null if all three lookup attempts
     * fail.
     */
    protected ILogger sender = null;
    
    protected String execProcCode="";
    protected List<BEN_RECORD> listRecord = new ArrayList<BEN_RECORD>();
    /**
     * Field initializers run before the constructor body, so this logger is ready for the retry
     * loop; getClass() names the concrete subclass.
     */
    protected Logger logger = LogManager.getLogger(this.getClass());
    
    /**
     * False unless a subclass changes it; this class only reads it through isDbLog.
     */
    protected boolean dbLog = false;
    
    public boolean isDbLog() {
        return dbLog;
    }

    /**
     * Null input gives an empty immutable list. Each record with HTML detail and a blank item code
     * is replaced by one converted record per root heading found. If the HTML yields no root
     * heading, that record contributes nothing to the output. All other records pass through
     * unchanged and in order.
     */
    @Override
    public List<BEN_RECORD> doRecordConvert(List<BEN_RECORD> orignalRecordList) {
        if(orignalRecordList == null){
            return Collections.emptyList();
        }
        List<BEN_RECORD> convertedList = new ArrayList<>();
        for(BEN_RECORD record : orignalRecordList){
            String msgDetail = record.getC_Mes_Detail();
            // A non-blank item code marks a record that is already a single item, so only
            // unassigned HTML reports are expanded.
            if(msgDetail != null && msgDetail.contains("<html") && StringUtil.isBlank(record.getC_Item_Code())){
                try{
                    List<RecordDetail> detailList = doConvert(msgDetail);
                    for(RecordDetail rd : detailList){
                        BEN_RECORD newObj = recursivelyConvert(record, rd);
                        convertedList.add(newObj);
                    }
                }catch(Exception e){
                    convertedList.add(record);
                }
            }else{
                convertedList.add(record);
            }
        }
        
        return convertedList;
    }
    
    /**
     * Example: a detail with bizCode "" and itemCode "A1" gives a clone with item code "A1". Both
     * the message detail and the plain content receive the table summary, and the message text
     * receives the SUCCESS/WARN/FAIL result.
     */
    private BEN_RECORD recursivelyConvert(BEN_RECORD record, RecordDetail rd){
        
        BEN_RECORD newObj = record.clone();
        newObj.setC_Item_Code(StringUtil.isBlank(rd.getBizCode())?rd.getItemCode():rd.getBizCode());
        newObj.setC_Item_Name(rd.getItemName());
        newObj.setC_Mes_Detail(rd.getMsgDetail());
        newObj.setC_Plain_Content(rd.getMsgDetail());
        newObj.setC_Mes_Text(rd.getResult());
        
        // Level children are set only when the detail has children, so leaf roots keep whatever
        // the clone carries.
        if(rd.getChilds() != null && rd.getChilds().size() > 0){

            List<BEN_RECORD> children = new ArrayList<>();
            newObj.setLevelChildren(children);
            
            doRecursivelyConvert(newObj, rd.getChilds(), children);
        }
        
        return newObj;
    }
    
    /**
     * Walks depth-first and appends each converted child to benRecordChilds. The return value is
     * always null; callers use the filled list.
     */
    private BEN_RECORD doRecursivelyConvert(BEN_RECORD record, List<RecordDetail> children, List<BEN_RECORD> benRecordChilds){
        for(RecordDetail detail : children){
            BEN_RECORD childRecord = record.clone();
            childRecord.setC_Item_Code(StringUtil.isBlank(detail.getBizCode())?detail.getItemCode():detail.getBizCode());
            childRecord.setC_Item_Name(detail.getItemName());
            childRecord.setC_Mes_Detail(detail.getMsgDetail());
            childRecord.setC_Plain_Content(detail.getMsgDetail());
            childRecord.setC_Mes_Text(detail.getResult());
            
            // Cleared so a leaf carries no child list, whatever the clone of the parent held; it
            // is replaced below if this detail has children.
            childRecord.setLevelChildren(null);
            
            benRecordChilds.add(childRecord);
            
            if(detail.getChilds() != null && detail.getChilds().size()>0){
                List<RecordDetail> subChildren = detail.getChilds();
                List<BEN_RECORD> subRecords = new ArrayList<>();
                childRecord.setLevelChildren(subRecords);
                doRecursivelyConvert(childRecord, subChildren, subRecords);
            }
        }
        
        return null;
    }
    
    /**
     * Each div.bs-docs-section is read in two passes. The first builds the heading tree from its
     * direct children, linked by codeP. The second reads the first table in the section and writes
     * its result and summary onto the last heading created.
     */
    private List<RecordDetail> doConvert(String html){
        Document doc = Jsoup.parse(html);
        Elements elements = doc.select("div.bs-docs-section");
        List<RecordDetail> recordList = new ArrayList<>();
        for(Element element : elements){
            RecordDetail rootLog = null;
            RecordDetail currentPLog = null;
            List<RecordDetail> sectionLogs = new ArrayList<>();
            Elements children = element.children();
            if(children.size() > 0) {
                for(Element child : children){
                    // span and p children are text, not headings, so they never enter the tree.
                    if(!child.tagName().equalsIgnoreCase("span") && !child.tagName().equalsIgnoreCase("p")){
                        String bizCode = child.attr("bizCode");
                        String itemCode = child.attr("id");
                        // A missing bizCode attribute reads as an empty string in Jsoup, so the id
                        // is used instead.
                        bizCode = StringUtil.isBlank(bizCode)?itemCode:bizCode;
                        String itemCodeP = child.attr("codeP");
                        String itemName = child.text();
                        // Looked up before the root check, but the result is only used for
                        // non-root headings.
                        RecordDetail parentLog = findLog(sectionLogs, itemCodeP);
                        if("[root]".equalsIgnoreCase(itemCodeP)){
                            rootLog = new RecordDetail();
                            rootLog.setItemCode(itemCode);
                            rootLog.setItemName(itemName);
                            rootLog.setBizCode(bizCode);
                            
                            recordList.add(rootLog);
                            // A new root starts a fresh search scope, so later codeP values match
                            // only headings under this root.
                            sectionLogs.clear();
                            sectionLogs.add(rootLog);
                            
                            currentPLog = rootLog;
                        }else if(parentLog != null){
                            RecordDetail subLog = new RecordDetail();
                            subLog.setItemCode(itemCode);
                            subLog.setItemName(itemName);
                            subLog.setBizCode(bizCode);
                            
                            if(parentLog.getChilds() == null){
                                parentLog.setChilds(new ArrayList<>());
                            }
                            parentLog.getChilds().add(subLog);
                            sectionLogs.add(subLog);
                            
                            currentPLog = subLog;
                        }else
                            continue;
                    }else{
                        continue;
                    }
                    
                    
                }
            }
            
                // Only the first table-responsive block is read. Its id and codeP are stored on
                // the detail but not used to choose the target heading.
                Elements contentEles = element.select("div.table-responsive");
                if(contentEles != null && contentEles.size() > 0){
                    Element contentEle = contentEles.get(0);
                    String id = contentEle.attr("id");
                    String codeP = contentEle.attr("codeP");
                    RecordItemDetail detail = new RecordItemDetail();
                    detail.setCode(id);
                    detail.setCodeP(codeP);
                    Elements tableEles = contentEle.getElementsByTag("table");
                    if(tableEles!=null){
                        // Jsoup returns an empty Elements rather than null, so a block without a
                        // table throws here and the caller keeps the original record.
                        Element tableEle = tableEles.get(0);
                        Elements headEles = tableEle.select("table thead tr th");
                        if(headEles != null && headEles.size() > 0){
                            // The first and last header cells are dropped. Example: four th cells
                            // give two entries, the second and third.
                            boolean isFirst = true;
                            int i = 0;
                            for(Element thE : headEles){
                                i++;
                                if(isFirst){
                                    isFirst = false;
                                    continue;
                                }
                                if(i == headEles.size()){
                                    continue;
                                }
                                detail.getHeadsList().add(thE.text());
                            }
                        }
                        Elements bodyTrs = tableEle.select("table tbody tr");
                        if(bodyTrs != null && bodyTrs.size() > 0){
                            List<String> resultSet = new ArrayList<>();
                            for(Element tr : bodyTrs){
                                RecordRowContent row = new RecordRowContent();
                                detail.getRows().add(row);
                                Elements ths = tr.getElementsByTag("th");
                                if(ths.size() > 0){
                                    Element th = ths.first();
                                    // Takes the text between the first and the last single quote
                                    // of the span's onclick. Example: f('x','y') gives x','y.
                                    String contentStr = th.getElementsByTag("span").first().attr("onclick");
                                    int idxS = contentStr.indexOf("'");
                                    int idxE = contentStr.lastIndexOf("'");
                                    String realContent = contentStr.substring(idxS+1, idxE);
                                    row.setContent(realContent);
                                }
                                Elements tds = tr.getElementsByTag("td");
                                if(tds.size() > 0){
                                    int i = 0;
                                    for(Element td : tds){
                                        i++;
                                        // The last cell of each row is left out of its values.
                                        if(i == tds.size())
                                            continue;
                                        row.getValues().add(td.text());
                                    }
                                    // The order of checks means a row whose values contain both 成功
                                    // and 失败 counts as SUCCESS.
                                    if(row.getValues().contains("成功")){
                                        row.setStatus("SUCCESS");
                                        resultSet.add("SUCCESS");
                                    }else if(row.getValues().contains("失败")){
                                        row.setStatus("FAIL");
                                        resultSet.add("FAIL");
                                    }else if(row.getValues().contains("警告")){
                                        row.setStatus("WARN");
                                        resultSet.add("WARN");
                                    }
                                    
                                    // A row with no recognised word is treated as SUCCESS, and its
                                    // content becomes its values joined with spaces, with a
                                    // trailing space.
                                    if(com.brabelor.framework.api.util.StringUtil.IsNullOrEmptyT(row.getStatus())){
                                        row.setStatus("SUCCESS");
                                        resultSet.add("SUCCESS");
                                        StringBuilder sb = new StringBuilder();
                                        for(String str : row.getValues()){
                                            sb.append(str).append(" ");
                                        }
                                        row.setContent(sb.toString());
                                    }
                                }                                
                            }
                            
                            // Later checks overwrite earlier ones, so FAIL beats WARN beats
                            // SUCCESS. Example: rows SUCCESS, WARN give WARN. With no td rows the
                            // result stays unset.
                            if(resultSet.contains("SUCCESS")){
                                currentPLog.setResult("SUCCESS");
                            }
                            if(resultSet.contains("WARN")){
                                currentPLog.setResult("WARN");
                            }
                            if(resultSet.contains("FAIL")){
                                currentPLog.setResult("FAIL");
                            }                            
                            
                        }
                        // Stores the table summary on the most recent heading of the section; if
                        // there is none yet, currentPLog is null and the caller falls back to the
                        // original record.
                        currentPLog.setMsgDetail(detail.simpleResult());
                    }
                }
            }
        
        return recordList;
    }
    
    /**
     * Searches from the newest entry back, so a repeated code matches its latest heading; the
     * match ignores case.
     */
    private static RecordDetail findLog(List<RecordDetail> logs, String itemCode){
        for(int i = logs.size() - 1; i >= 0; i--){
            if(itemCode.equalsIgnoreCase(logs.get(i).getItemCode())){
                return logs.get(i);
            }
        }
        return null;
    }
    
    /**
     * Makes up to three lookups of the ILogger service, waiting three seconds after each failure,
     * including the last. The worst case is about nine seconds before the object finishes
     * building, with sender left null.
     */
    public BaseOper(){
        int i = 0;
        while(i < 3){
            try {
                sender = DataProcServiceFactroy.getInstance().createService(ILogger.class);
                break;
            } catch (Exception e) {
                try {
                    logger.log("未获取到ILOGGER服务，等待三秒后获取，尝试三次......");
                    TimeUnit.SECONDS.sleep(3);
                } catch (InterruptedException e1) {
                    // Restores the interrupt flag; the loop then goes on to the next attempt
                    // without waiting.
                    Thread.currentThread().interrupt();
                }
            }
            i++;
        }
    }
    
    @Override
    public abstract String doBusOper(HashMap<String, Object> params) throws ServiceException;
    
    @Override
    public abstract void init(Object... args) throws ServiceException;

    /**
     * Returns the live list, so changes made by callers are seen by this object.
     */
    public List<BEN_RECORD> getListRecord() {
        return listRecord;
    }    
    
}
