/*
 * Merges the task items a caller supplies for one system with the rows already stored for that
 * system, and returns the stored list with each item's task metadata attached.
 * loadTaskItemsIncludeTaskMeta first takes out a single artificial-type item. It writes the
 * remaining new items through TaskItemDao, reads the system's rows back, and fills each one with
 * TaskMeta from TaskDescDao. Any artificial item is appended last.
 */
package com.brabelor.framework.task.taskitem.admin;

import com.brabelor.framework.api.task.pojo.TaskType;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.service.ITaskAdminSerivce;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.taskdesc.dao.TaskDescDao;
import com.brabelor.framework.task.taskdesc.dao.TaskDescSqlBuilder;
import com.brabelor.framework.task.taskitem.dao.TaskItemDao;
import com.brabelor.framework.task.taskitem.dao.TaskItemSqlBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskAdmin implements ITaskAdminSerivce {

    public TaskAdmin() {
    }

    public void addTaskMeta(TaskMeta taskMeta) throws Exception {
    }

    public void delMeta(TaskMeta taskMeta) throws Exception {
    }

    public void editMeta(TaskMeta taskMeta) throws Exception {
    }

    /**
     * The caller's list is changed in place: the artificial item and every item whose code matches
     * a stored row are removed from it. An empty list makes get(0) throw.
     */
    public List<TaskItem> loadTaskItemsIncludeTaskMeta(List<TaskItem> taskItems) throws Exception {
        List<TaskItem> taskPlanItems = new ArrayList<>();
        try {
            // 获得系统编码
            String sysCode = taskItems.get(0).getSysCode();

            // 从deskTaskItem中看看是否有人工任务
            TaskItem artificialItem = null;
            // Only the first artificial item is taken out; the break ends the scan, so any later
            // artificial item stays in the list and is stored like the others.
            for (Iterator<TaskItem> iter = taskItems.iterator(); iter.hasNext();) {
                TaskItem candidate = iter.next();
                if (candidate.getType() == TaskType.ARITIFICIAL) {
                    artificialItem = candidate;
                    iter.remove();
                    break;
                }
            }

            // 从数据库中获取所有的任务
            TaskItem queryItem = new TaskItem();
            // Only the system code is set, so select filters on C_SYS_ID alone.
            queryItem.setSysCode(sysCode);
            TaskItemDao taskItemDao = new TaskItemDao(DbPoolFactory.getInstance().getPool(),
                new TaskItemSqlBuilder());
            taskPlanItems = taskItemDao.select(queryItem);

            if (taskPlanItems == null || taskPlanItems.size() == 0) {
                // 如果没有获取到任务，则按照原来的任务插入到数据库中
                taskItemDao.insertToList(taskItems);
            } else {

                // 如果有任务，则检查原有任务在不在现在的任务中，在就删除

                for (TaskItem planItem : taskPlanItems) {
                    String itemCode = planItem.getCode();
                    for (Iterator<TaskItem> iter = taskItems.iterator(); iter.hasNext();) {
                        TaskItem taskItem = iter.next();
                        // Codes match ignoring case, so a stored "JobA" removes an incoming
                        // "joba"; the inner loop removes every match, not just the first.
                        if (taskItem.getCode().equalsIgnoreCase(itemCode)) {
                            iter.remove();
                        }
                    }
                }

                // 把剩下不同的任务插入到数据库中
                taskItemDao.insertToList(taskItems);
            }
            
            // 把新全的列表任务，插入到内存中
            TaskDescDao taskDescDao = new TaskDescDao(DbPoolFactory.getInstance().getPool(),
                new TaskDescSqlBuilder());

            // Rows are read again after inserting, so the result reflects the database, where
            // insertToList has set each id to its code.
            taskPlanItems = taskItemDao.select(queryItem);
            for (TaskItem item : taskPlanItems) {
                List<TaskMeta> taskMetas = taskDescDao.selectByItem(item);
                item.setTaskMetas(taskMetas);
            }
            if(artificialItem == null){
                
            }else{
                // Metas are looked up by type rather than by item, since this method never writes
                // the artificial item to the item table.
                List<TaskMeta> taskMetas = taskDescDao.selectByType(artificialItem);
                artificialItem.setTaskMetas(taskMetas);
                // The artificial item, when present, goes last, after the stored items.
                taskPlanItems.add(artificialItem);
            }
           
            return taskPlanItems;
        } catch (Exception ex) {
            throw ex;
        }
    }
}
