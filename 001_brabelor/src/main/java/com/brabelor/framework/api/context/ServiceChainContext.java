/*
 * Records one service-method invocation as a node of a call tree. Each instance gets a random
 * selfId, points to its caller through parentId, shares rootId with the rest of its chain, and
 * counts as the root when selfId equals parentId ignoring case. Callers fill it through fluent
 * *Chain setters or plain setters, setting beginDate before endDate so that costTime is derived.
 * When the node has left INIT and RUNNING, syncDb hands a clone to ServiceChainContextDbHandler if
 * the runtime property is on. print, on the root, fetches the nodes that share its rootId,
 * rebuilds the tree with chains_r and logs it as a text table.
 */
package com.brabelor.framework.api.context;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 
 * 服务链上下文 服务链的生命周期
 * <p>
 * 最小生命周期是1个服务方法调用
 * <p>
 * 一个入口可以完成多个服务方法的调用，都是链式的数据结构
 * <p>
 * 入口可以是网络入口，也可以是组件入口
 */
public class ServiceChainContext extends BasePojo
{

    private static final long serialVersionUID = 5434577139065893252L;

    /**
     * 服务编号
     */
    private String            serviceId;

    /**
     * 服务实现类
     */
    private String            implClass;

    /**
     * 调用来源
     */
    private String            from;

    /**
     * 调用类型 用户/定时调度/..
     */
    private String            fromType;

    /**
     * 调用指向
     */
    private String            to;

    /**
     * 异常堆栈
     */
    private String            errorStackTrace;

    /**
     * 状态
     */
    private ServiceInvokeStatus        status    = ServiceInvokeStatus.INIT;

    /**
     * 根节点ID，根据此值可串联出链
     */
    private String            rootId;

    /**
     * 自身ID uuid
     */
    private String            selfId    = UUID.randomUUID().toString();

    /**
     * 上级ID，根节点的上级ID等于自身ID
     */
    private String            parentId;

    /**
     * 方法名称
     */
    private String            methodName;

    /**
     * 开始时间
     */
    private Date              beginDate;

    /**
     * 结束时间
     */
    private Date              endDate;

    /**
     * 服务类型
     */
    private String            serviceType;

    /**
     * 功能代码编号：员工信息表/交易成本表/....
     */
    private String            funCode;

    /**
     * 消耗时间 毫秒
     */
    private long              costTime;

    /**
     * 是不是根节点运算得出
     */
    private boolean isRoot = selfId.equalsIgnoreCase(parentId);

    /**
     * 深度
     */
    private int level;

    /**
     * 线程名称
     */
    private String            threadName = Thread.currentThread().getName();

    /**
     * 树 是叶子节点
     */
    private boolean           isLeaf;

    /**
     * 指定服务链上下文是否能生效
     */
    public static final boolean isServiceChainEnable = true;

    /**
     * 指定服务链上下文是否能持久化
     */
    public static boolean isServiceChainToDb = false;

    /**
     * 服务链开关配置项
     */
    private static final String enableKey = "com.brabelor.fast.serviceCenter.serviceChainEnable";
    
    /**
     * Runs once, when the class loads, and sets isServiceChainToDb, not isServiceChainEnable. A
     * missing key yields "false", and Boolean.valueOf treats anything but a case-insensitive
     * "true" as false, so "TRUE" enables persistence and "yes" does not. The flag is static, so
     * the setting applies to every instance in the JVM.
     */
    static
    {
        // 服务链开关：runtime.properties 中的 enableKey 为 true 时持久化服务链
        isServiceChainToDb = Boolean.valueOf(new PropertiesUtil().getRuntimeProperty(enableKey, "false"));
    }
    
    public String getServiceId()
    {
        return serviceId;
    }

    /**
     * Each *Chain setter assigns one field and returns this, so new
     * ServiceChainContext().setServiceIdChain(id).setMethodNameChain(m) builds a node in one
     * expression; the void setters further down write the same fields.
     */
    public ServiceChainContext setServiceIdChain(String serviceId)
    {
        this.serviceId = serviceId;
        return this;
    }

    public String getImplClass()
    {
        return implClass;
    }

    public ServiceChainContext setImplClassChain(String implClass)
    {
        this.implClass = implClass;
        return this;
    }

    public String getFrom()
    {
        return from;
    }

    public ServiceChainContext setFromChain(String from)
    {
        this.from = from;
        return this;
    }

    public String getErrorStackTrace()
    {
        return errorStackTrace;
    }

    public ServiceChainContext setErrorStackTraceChain(String errorStackTrace)
    {
        this.errorStackTrace = errorStackTrace;
        return this;
    }

    public ServiceInvokeStatus getStatus()
    {
        return status;
    }

    public ServiceChainContext setStatusChain(ServiceInvokeStatus status)
    {
        this.status = status;
        return this;
    }

    /**
     * After print runs, the queried nodes below the root carry a depth prefix such as "|--" that
     * chains_r adds to rootId.
     */
    public String getRootId()
    {
        return rootId;
    }

    public ServiceChainContext setRootIdChain(String rootId)
    {
        this.rootId = rootId;
        return this;
    }

    public String getSelfId()
    {
        return selfId;
    }

    /**
     * Changing selfId changes equals and hashCode, so do not change it while the instance sits in
     * a HashSet or serves as a HashMap key.
     */
    public ServiceChainContext setSelfIdChain(String selfId)
    {
        this.selfId = selfId;
        return this;
    }

    public String getParentId()
    {
        return parentId;
    }

    public ServiceChainContext setParentIdChain(String parentId)
    {
        this.parentId = parentId;
        return this;
    }

    public String getMethodName()
    {
        return methodName;
    }

    public ServiceChainContext setMethodNameChain(String methodName)
    {
        this.methodName = methodName;
        return this;
    }

    public Date getBeginDate()
    {
        return beginDate;
    }

    public ServiceChainContext setBeginDateChain(Date beginDate)
    {
        this.beginDate = beginDate;
        return this;
    }

    public Date getEndDate()
    {
        return endDate;
    }

    /**
     * Also derives costTime as end minus begin in milliseconds when both dates are present: a
     * begin of 1000 ms and an end of 1250 ms give 250. If beginDate is still null, the previous
     * costTime is kept, so set the begin date first.
     */
    public ServiceChainContext setEndDateChain(Date endDate)
    {
        this.endDate = endDate;
        if (endDate != null && this.getBeginDate() != null)
        {
            this.costTime = endDate.getTime() - this.getBeginDate().getTime();
        }
        return this;
    }

    public String getServiceType()
    {
        return serviceType;
    }

    public ServiceChainContext setServiceTypeChain(String serviceType)
    {
        this.serviceType = serviceType;
        return this;
    }

    public String getFunCode()
    {
        return funCode;
    }

    public ServiceChainContext setFunCodeChain(String funCode)
    {
        this.funCode = funCode;
        return this;
    }

    public long getCostTime()
    {
        return costTime;
    }

    /**
     * A later setEndDate or setEndDateChain call with both dates present overwrites this value
     * with the computed difference.
     */
    public ServiceChainContext setCostTimeChain(long costTime)
    {
        this.costTime = costTime;
        return this;
    }

    public String getThreadName()
    {
        return threadName;
    }

    /**
     * Unless this is called, threadName is the name of the thread that constructed or last cleared
     * the instance, which may not be the thread that runs the service.
     */
    public ServiceChainContext setThreadNameChain(String threadName)
    {
        this.threadName = threadName;
        return this;
    }

    public String getTo()
    {
        return to;
    }

    public ServiceChainContext setToChain(String to)
    {
        this.to = to;
        return this;
    }

    public String getFromType()
    {
        return fromType;
    }

    public ServiceChainContext setFromTypeChain(String fromType)
    {
        this.fromType = fromType;
        return this;
    }

    /**
     * Resets the instance for reuse. Strings become empty, serviceType and funCode become null,
     * the dates are dropped, costTime, level and isLeaf return to their defaults, and status goes
     * back to INIT. A new random selfId makes the reused object a different node for equals and
     * hashCode. Because parentId becomes empty, isRoot() returns false until the ids are set
     * again.
     */
    public void clear()
    {
        this.serviceId = "";
        this.implClass = "";
        this.from = "";
        this.fromType = "";
        this.to = "";
        this.errorStackTrace = "";
        this.status = ServiceInvokeStatus.INIT;
        this.rootId = "";
        this.selfId = UUID.randomUUID().toString();
        this.parentId = "";
        this.methodName = "";
        this.beginDate = null;
        this.endDate = null;
        this.serviceType = null;
        this.funCode = null;
        this.costTime = 0;
        this.threadName = Thread.currentThread().getName();
        this.level = 0;
        this.isLeaf = false;
    } 

    /**
     * 哈希算法
     * <p>
     * 哈希算法基于 selfId
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Lower-casing with Locale.ROOT makes hashing agree with the case-insensitive comparison
        // in equals: "ABC-1" and "abc-1" both give 31 + "abc-1".hashCode(). A null selfId gives
        // 31.
        result = prime * result + ((selfId == null) ? 0 : selfId.toLowerCase(Locale.ROOT).hashCode());
        return result;
    }

    /**
     * 等值判断
     * <p>
     * 等值判断基于 类型比较 和 selfId比较
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Requires an exact class match, so a subclass instance never equals a
        // ServiceChainContext, even when both have the same selfId.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        ServiceChainContext other = (ServiceChainContext) obj;
        // Two null ids count as equal; otherwise only selfId is compared, ignoring case, so two
        // records of one node that differ in status are still equal.
        if (selfId == null)
        {
            if (other.selfId != null)
            {
                return false;
            }
        }
        else if (!selfId.equalsIgnoreCase(other.selfId))
        {
            return false;
        }
        return true;
    }

    /***
     * 克隆服务链上下文对象源 完全拷贝
     * 
     * @return 拷贝对象
     */
    @Override
    public ServiceChainContext clone()
    {
        // Built field by field rather than through Object.clone. The Dates are new objects, while
        // the Strings and the status are shared references.
        ServiceChainContext newObj = new ServiceChainContext();
        // setBeginDateChain runs first so that setEndDateChain can recompute costTime from the
        // copied dates; when either date is null, the copied costTime stays. setRoot receives
        // isRoot(), but it recomputes the value from the ids copied just before it.
        newObj.setBeginDateChain(getBeginDate() == null ? null : new Date(getBeginDate().getTime())).setCostTimeChain(getCostTime())
                .setEndDateChain(getEndDate() == null ? null : new Date(getEndDate().getTime()))
                .setErrorStackTraceChain(getErrorStackTrace()).setFromTypeChain(getFromType()).setFromChain(getFrom())
                .setFunCodeChain(getFunCode()).setImplClassChain(getImplClass()).setMethodNameChain(getMethodName())
                .setParentIdChain(getParentId()).setRootIdChain(getRootId()).setSelfIdChain(getSelfId())
                .setServiceIdChain(getServiceId()).setServiceTypeChain(getServiceType()).setStatusChain(getStatus())
                .setThreadNameChain(getThreadName()).setToChain(getTo()).setRoot(isRoot());
        // level and isLeaf have only void setters, so they are copied outside the chain.
        newObj.setLevel(getLevel());
        newObj.setLeaf(isLeaf());
        return newObj;
    }

    /**
     * 持久化至数据库
     * <p>
     * 采用拷贝对象方式
     */
    public synchronized void syncDb()
    {
        // The static flag comes from runtime.properties; when it is off, nothing is persisted.
        if (!isServiceChainToDb)
        {
            return;
        }
        // Synchronized on this instance, so two threads saving the same node do not interleave.
        // saveToDb receives a clone, so later field assignments on this instance do not alter the
        // object that was passed.
        ServiceChainContext contextClone = this.clone();
        // Only finished nodes that have a rootId are saved: status INIT or RUNNING, or a rootId
        // that StringUtil.IsNullOrEmpty rejects, skips the save.
        if (contextClone.getStatus() != ServiceInvokeStatus.INIT
                && contextClone.getStatus() != ServiceInvokeStatus.RUNNING
                && !StringUtil.IsNullOrEmpty(this.getRootId()))
        {
            ServiceChainContextDbHandler.getInstance().saveToDb(contextClone);

        }
    }
    
    
    
    /**
     * 调试
     * <p>
     * 根节点调用结束后，将整条服务链以表格形式输出到日志
     */
    public void print()
    {
        // Only a finished root prints; other nodes return without output, so print can be called
        // at the end of every node and the table appears once per chain.
        if (this.getSelfId().equalsIgnoreCase(this.getParentId())//1.是root
                && this.getStatus() != ServiceInvokeStatus.INIT//2.非初始化
                && this.getStatus() != ServiceInvokeStatus.RUNNING//3.非运行中
                )
        {
            Logger logger = LogManager.getLogger(ServiceChainContext.class);
            List<ServiceChainContext> chains = new ArrayList<ServiceChainContext>();
        	// The tree is rebuilt from the nodes that ServiceChainContextDbHandler returns for
        	// this rootId, not from objects held in memory.
        	chains = ServiceChainContextDbHandler.getInstance().queryChainByRootId(this.rootId);
            List<ServiceChainContext> result = new ArrayList<ServiceChainContext>();

            // The walk starts at this in-memory root with depth 0, so the root's rootId gets no
            // prefix and the queried nodes become its descendants in depth-first order.
            chains_r(chains , this,result,0);
            
            // Fourteen headings; the first is labelled with this root's serviceId#methodName and
            // sits over the rootId column, whose prefixes show each row's depth.
            List<String>heads =  Arrays.asList(new String[]{this.serviceId + "#" + this.methodName,"isRoot",
                    "pid","id","from","fromType","to","serviceId",
                    "method","startTime","endTime","costTime","status","statck"});
            Map<String,Integer> width  = new HashMap<String, Integer>();
            for(String head : heads)
            {
                width.put(head, 80);
            }
            List<List<String> > bodys = new ArrayList<List<String>>();
            for(ServiceChainContext chain : result)
            {
                // One row per node, with columns in heading order; begin and end times are
                // formatted down to milliseconds.
                List<String> body =  Arrays.asList(new String[]{chain.getRootId(),String.valueOf(chain.isRoot()),
                        chain.getParentId(),chain.getSelfId(),
                        chain.getFrom(),chain.getFromType(),
                        chain.getTo(),chain.getServiceId(),chain.getMethodName(),
                        DateUtil.dateToString(chain.getBeginDate(),"yyyy-MM-dd HH:mm:ss:SSS"),
                        DateUtil.dateToString(chain.getEndDate(),"yyyy-MM-dd HH:mm:ss:SSS"),
                        String.valueOf(chain.getCostTime()),chain.getStatus().toString(),
                        chain.getErrorStackTrace()});
                bodys.add(body);
            }
            TextTable table = new TextTable(heads, bodys);
            //生成图形
            logger.info("\r\n\r\n" + table.printTable()+"\r\n\r\n");

        }
    }
    
    /**
     * 按父子关系递归展开服务链，并在rootId前加上层级前缀
     */
    public static void chains_r(List<ServiceChainContext> source,ServiceChainContext parent,List<ServiceChainContext> result,int index)
    {
        // Depth-first pre-order walk: adds parent to result, then recurses into each node of
        // source whose parentId equals parent's selfId ignoring case. The prefix marks depth in
        // rootId: index 0 adds nothing, 1 adds "|--" and 2 adds "|----".
        String prefix = "";
        if(index != 0)
        {
            prefix = "|";
        }
        for(int i = 0; i < index; i++)
        {
            prefix += "--"; 
        }
        // Changes the node in place, so the objects in source hold prefixed rootIds afterwards.
        parent.setRootId(prefix + parent.getRootId());
        result.add(parent);
        // Incremented once, before the loop, so all children of one parent get the same depth.
        index++;
        for(ServiceChainContext sc: source)
        {
            // The second test skips a node whose selfId equals the parent's; a root points to
            // itself through parentId, so without this test the root would recurse into itself
            // without end.
            if(sc.getParentId().equalsIgnoreCase(parent.getSelfId())
               &&!sc.getSelfId().equalsIgnoreCase(parent.getSelfId()))
            {
                chains_r(source,sc,result,index);
            }
        }
    }

    public void setServiceId(String serviceId)
    {
        this.serviceId = serviceId;
    }

    public void setImplClass(String implClass)
    {
        this.implClass = implClass;
    }

    public void setFrom(String from)
    {
        this.from = from;
    }

    public void setFromType(String fromType)
    {
        this.fromType = fromType;
    }

    public void setTo(String to)
    {
        this.to = to;
    }

    public void setErrorStackTrace(String errorStackTrace)
    {
        this.errorStackTrace = errorStackTrace;
    }

    public void setStatus(ServiceInvokeStatus status)
    {
        this.status = status;
    }

    public void setRootId(String rootId)
    {
        this.rootId = rootId;
    }

    public void setSelfId(String selfId)
    {
        this.selfId = selfId;
    }

    public void setParentId(String parentId)
    {
        this.parentId = parentId;
    }

    public void setMethodName(String methodName)
    {
        this.methodName = methodName;
    }

    public void setBeginDate(Date beginDate)
    {
        this.beginDate = beginDate;
    }

    /**
     * Derives costTime from the dates exactly as setEndDateChain does.
     */
    public void setEndDate(Date endDate)
    {
        this.endDate = endDate;
        if (endDate != null && this.getBeginDate() != null)
        {
            this.costTime =  this.getEndDate().getTime() - this.getBeginDate().getTime();
        }
    }

    public void setServiceType(String serviceType)
    {
        this.serviceType = serviceType;
    }

    public void setFunCode(String funCode)
    {
        this.funCode = funCode;
    }

    public void setCostTime(long costTime)
    {
        this.costTime = costTime;
    }

    public void setThreadName(String threadName)
    {
        this.threadName = threadName;
    }
  
    /**
     * Computed from the ids on each call, not read from the isRoot field; a node whose parentId is
     * still null is not a root, because equalsIgnoreCase(null) returns false.
     */
    public boolean isRoot()
    {
        return  selfId.equalsIgnoreCase(parentId);
    }
    
    /**
     * The argument is not used: the field is set from the ids, so setRoot(true) on a node whose
     * parentId differs from selfId stores false.
     */
    public void setRoot(boolean isRoot)
    {
        this.isRoot =  selfId.equalsIgnoreCase(parentId);
    }

    public int getLevel()
    {
        return level;
    }

    /**
     * level and isLeaf are plain values: clone copies them and clear resets them to 0 and false,
     * but nothing in this class computes them.
     */
    public void setLevel(int level)
    {
        this.level = level;
    }
    
    public boolean isLeaf()
    {
        return isLeaf;
    }

    public void setLeaf(boolean isLeaf)
    {
        this.isLeaf = isLeaf;
    }

  
}
