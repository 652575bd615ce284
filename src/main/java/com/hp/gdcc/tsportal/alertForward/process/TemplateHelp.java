/*
 * Renders Groovy SimpleTemplateEngine templates for alert forwarding, and lists, reads and saves
 * the template files kept under <root>/conf/template/forward/<forwardType>/. templateStr binds an
 * event's incident, forward path and an optional vars map, then renders the chosen file.
 * templateStrTest renders given text against a built-in sample incident and reports success or
 * failure. getFiled parses templateField.xml once and caches the class and field descriptions in
 * the shared instance. The methods that take a template name or forward type refuse any file whose
 * canonical path falls outside that folder, and failures are logged and turned into null, "" or an
 * empty list, except IO errors in saveTemplate, which are thrown.
 */
package com.hp.gdcc.tsportal.alertForward.process;

import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.Incident;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPath;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardEvent;

import groovy.lang.Writable;
import groovy.text.SimpleTemplateEngine;
import groovy.text.Template;
import groovy.text.TemplateEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.codehaus.groovy.control.CompilationFailedException;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class TemplateHelp {

	private static Logger log=Logger.getLogger(TemplateHelp.class);
	/**
	 * One engine is shared by all calls, and each render call compiles its template again rather
	 * than caching it.
	 */
	private static TemplateEngine engine=new SimpleTemplateEngine();

	/**
	 * Stays null until getFiled parses successfully, then is returned on every later call and is
	 * never reset, so edits to the XML after that are not picked up.
	 */
	private List<TemplateClass> templateClassList=null;
	private static TemplateHelp instance=null;
	
	private TemplateHelp()
	{
		
	}
	
	/**
	 * Lazily creates the shared instance on first call; the templateClassList cache lives on that
	 * instance.
	 */
	public static TemplateHelp instance()
	{
		if (TemplateHelp.instance==null)
		{
			TemplateHelp.instance=new TemplateHelp();
		}
		
		return TemplateHelp.instance;
	}
	
	public String templateStr(AlertForwardEvent afe){
		// A null root falls back to the working directory, and vars is bound as null.
		return templateStr(null,afe,null);
	}
	
	/**
	 * Example: root "/opt/app", forward type "Email" and an empty template name give
	 * "/opt/app/conf/template/forward/Email/Email.template"; a non-empty name is appended exactly
	 * as given, with no ".template" added.
	 */
	public String templateStr(String rootPath ,AlertForwardEvent afe,Map<String,Object> vars){
		
		Incident inci=afe.getIncident();
		AlertForwardPath afp=afe.getForwardPath();
		//取模板文件
		String templateName= afp.getTemplatePath(); 
		
		if(null==rootPath || "".equals(rootPath)){
			rootPath=new File("").getAbsolutePath() ;
			log.info("rootPath is not config!  use default path[" + rootPath +"]"); 
		}
		
		// The trailing separator lets the template file name be appended directly below.
		rootPath+=this.getSeparator()+"conf"+this.getSeparator()+"template"+this.getSeparator()+"forward"+this.getSeparator()+afp.getForwardType()+this.getSeparator();
		File templatef =new File(rootPath);
		if(!templatef.exists()){
			// mkdir creates only the last directory level; if the template file still cannot be
			// read, the IOException is caught below and null is returned.
			templatef.mkdir();
		}
		String templatePath="";
		if (templateName==null || "".equals(templateName))
		{
			templatePath=rootPath + afp.getForwardType()+ ".template";
		}
		else
		{
			templatePath=rootPath+templateName;
		}
		// A name such as "../other" resolves outside the type folder, so null is returned before
		// any file is opened.
		if (!isInsideFolder(rootPath, new File(templatePath)))
		{
			log.error("template path is outside of template folder[" + templatePath + "]");
			return null;
		}
		
		// These keys are the names templates use: incident, forwardPath and vars.
		Map ma=new HashMap();
		ma.put("incident", inci);
		ma.put("forwardPath", afp);
		ma.put("vars", vars);

		
		
		try {
			
			Template template=engine.createTemplate(new File(templatePath));
			
			Writable result=template.make(ma);
			
			return result.toString();
		} catch (CompilationFailedException e) {
			log.error("",e);
		} catch (ClassNotFoundException e) {
			log.error("",e);
		} catch (IOException e) {
			log.error("",e);
		}
		
		
		return null;
		
	}
	
	public String getSeparator(){
		return System.getProperty("file.separator");
	}
	
	/**
	 * Canonical paths resolve ".." before the prefix test, and the added separator stops base
	 * "/a/b" from matching "/a/bc". A target equal to the base itself fails, so an empty forward
	 * type gives base/ and is rejected. An IOException counts as outside.
	 */
	private boolean isInsideFolder(String basePath, File f){
		try {
			String base=new File(basePath).getCanonicalPath();
			String target=f.getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			log.error("",e);
			return false;
		}
	}
	
	/**
	 * Binds only incident and forwardPath, unlike templateStr, which also binds vars. It catches
	 * every Exception, so the caller gets "[successful]" plus the output or "[faild]" plus the
	 * message.
	 */
	public String templateStrTest(String templateText){
          
		Incident inci=new Incident();
		inci.setActiveBy("auto");
		inci.setActiveTime(new Date());
		inci.setForwardRuleTitle("xx故障");
		inci.setIncidentDescription("xx故障，测试！");
		inci.setIncidentId(1100220033l);
		inci.addMandatoryAlert(this.initAlert(22));
		inci.addMandatoryAlert(this.initAlert(11));
		
		AlertForwardPath afp=new AlertForwardPath();
		afp.setForwardPathTitle("前转路径1");
		afp.setForwardType("Email");
		afp.setForwardDestination("someone@mail.example");
		
		String re="";
		
		Template template=null;
		try {
			
			
			template = engine.createTemplate(templateText);
			Map ma=new HashMap();
			ma.put("incident", inci);
			ma.put("forwardPath", afp);
			Writable result=template.make(ma);
			
		    re="[successful]"+result.toString();
			
			
		} catch (Exception e) {
			re="[faild]"+e.getMessage();
			log.error("",e);
			
		} 
		
		return re;

	}
	
	/**
	 * The argument is added to the alert and event ids and put into the texts, so the calls with
	 * 22 and 11 give alerts that differ.
	 */
	private Alert initAlert(int random){
		Alert alert =new Alert();
		
		alert.setAgentId("dcims");
		alert.setAlertCode(4l);
		alert.setAlertId(922214994960000l+random); 
		alert.setAppName("业务应用 4"+ random);
		alert.setArisingTime(new Date());
		alert.setClassified(false);
		alert.setDevName("cmszdws");
		alert.setDomains("/ATS/");
		alert.setEventId(822214994960000l+random);
		alert.setFiltered(false);
		alert.setInstance("instance0");
		alert.setMessage(" cmszdws " +random+" 发生故障11[instance0]");
		alert.setNodeId(718030253760383l);
		alert.setNodeTypes("/Database/Software/CommonCi/Ci/");
		alert.setReceiveTime(new Date());
		alert.setReceiveTime(new Date());
		alert.setSeverity(2);
		alert.setTitle("cmszdws "+ random +" 发生故障11");
		
		return alert;
	}
	
	/**
	 * Each class element gives a TemplateClass, and each child element of it, whatever its tag,
	 * gives a field whose name is prefixed with the class name. For example, class "incident" with
	 * child "incidentId" gives "incident.incidentId". Once cached, the rootPath argument is
	 * ignored.
	 */
	public List<TemplateClass> getFiled( String rootPath){
		
		if (null!=templateClassList)
		{
			return templateClassList;
		}
		
		List<TemplateClass> li_re =new ArrayList<TemplateClass>() ;
		rootPath=getForwardPath(rootPath) +  "templateField.xml";
		SAXReader saxReader = new SAXReader();
		// external entities and DTDs are not resolved
		try {
			// If the parser rejects a feature, this is only logged as a warning, and parsing goes
			// on with that parser default.
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			log.warn("",e);
		}
		try {
			Document doc= saxReader.read(new File(rootPath));
			List<Element> li=doc.selectNodes("//fieldConf/class");
			for(Element e:li){
				TemplateClass tc=new TemplateClass();
				tc.setName(e.attributeValue("name"));
				tc.setComment(e.attributeValue("comment"));
				Iterator<Element> ite= e.elementIterator();
				while(ite.hasNext()) 
				{
					TemplateField tf=new TemplateField();
				  
					Element el=ite.next();
					tf.setName(tc.getName()+"."+el.attributeValue("name"));
					tf.setComment(el.attributeValue("comment"));
					tf.setType(el.attributeValue("type"));
					tc.getFieldList().add(tf);
					
				}
				li_re.add(tc);
			}
		} catch (DocumentException e) {
			log.error("",e);
			// Returns without caching, so the next call reads the file again.
			return li_re;
		}

		templateClassList=li_re;
		
		return li_re;
		
	}
	
	
	
	/**
	 * An empty fileName falls back to the forward type, and ".template" is always appended; for
	 * example, ("Email", "test") reads forward/Email/test.template.
	 */
	public String getTemplateText(String rootPath,String forwardType ,String fileName){
		
		if (null==fileName || "".equals( fileName))
			fileName=forwardType;
		String basePath=getForwardPath(rootPath);
		rootPath=basePath +  forwardType + this.getSeparator() + fileName +".template";
		
		File f =new File(rootPath);
		String text="";
		InputStream in=null;
		if (!isInsideFolder(basePath, f))
		{
			log.error("template path is outside of template folder[" + rootPath + "]");
			return text;
		}
		
		   try {
			    
				in = new FileInputStream(f);
				byte[] b=new byte[in.available()];
				in.read(b);
				// Decoded with the platform default charset, the same one saveTemplate's getBytes
				// uses.
				text=new String(b);
				
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			 finally
			 {
				 try {
					
					 if (in!=null) in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			 }
		
		   
		return text;
	}
	
	/**
	 * Returns bare file names with their ".template" extension, taken only from regular files
	 * directly in the type folder; a missing or rejected folder gives an empty list.
	 */
	public  List<String> getTemplateFileNameList(String rootPath,String forwardType )
	{
		String basePath=getForwardPath(rootPath);
		rootPath=basePath +  forwardType + this.getSeparator() ;
		File f =new File(rootPath);
		List<String> li=new ArrayList<String>();
		if (f.isDirectory() && isInsideFolder(basePath, f)){
			
			for(File f1: f.listFiles())
			{
				if (f1.isFile())
				{
					if (f1.getName().endsWith(".template"))
					{
						li.add(f1.getName());
					}
				}
			}
		}
		return li;
	}
	
	/**
	 * Creates or overwrites the file using the same name rules as getTemplateText. A path outside
	 * the folder is only logged, while a write failure, such as a missing type directory, is
	 * thrown as IllegalStateException.
	 */
	public void saveTemplate(String rootPath,String forwardType ,String fileName,String templateText )
	{
		if (null==fileName || "".equals(fileName))
			fileName=forwardType;
		String basePath=getForwardPath(rootPath);
		rootPath=basePath +  forwardType + this.getSeparator() + fileName  + ".template";
		File f =new File(rootPath);
		if (!isInsideFolder(basePath, f))
		{
			log.error("template path is outside of template folder[" + rootPath + "]");
			return;
		}
		
		FileOutputStream os=null;
		
		try {
		    
			os = new FileOutputStream(f);
			byte[] b=templateText.getBytes();
			os.write(b);
			os.flush();

			
			
		} catch (IOException e) {
			throw new IllegalStateException("template not saved[" + rootPath + "]", e);
		}
		 finally{
			 		try {
				
				if (os!=null)
				{
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		 }
		
	}
	
	/**
	 * For example, root "/opt/app" gives "/opt/app/conf/template/forward/" on Unix, with the
	 * trailing separator included so callers append directly.
	 */
	public String getForwardPath(String rootPath){
		
		if (null==rootPath || "".equals(rootPath)){
			rootPath=new File("").getAbsolutePath() ;
			log.info("rootPath is not config!  use default path[" + rootPath +"]"); 
		}
		
		rootPath+=this.getSeparator() + "conf"+this.getSeparator()+"template"+this.getSeparator()+"forward"+this.getSeparator();
		
		return rootPath;
		
	}
	
	public static void main(String[] arg) throws DocumentException {
		
		// If the environment variable is unset, the methods fall back to the working directory.
		String rootPath=System.getenv("UOP_HOME");
		
		Alert a=new Alert();
		a.setDevName("host");
		a.setTitle(" CPU  90% ");
		a.setNodeTypes("CPU");
		
		Incident inci=new Incident();
		
		inci.addMandatoryAlert(a);
		
		AlertForwardPath afp=new AlertForwardPath();
		afp.setForwardType("Email");
		afp.setTemplatePath("test");
		
		AlertForwardEvent afe=new AlertForwardEvent();
		afe.setForwardPath(afp);
		afe.setIncident(inci);
		Map<String,Object> vars=new HashMap<String,Object>();
		vars.put("Test", "TestMap-----ttttt");
		TemplateHelp.instance().templateStr(rootPath, afe,vars);
		
		String templateText="";
		
		TemplateHelp.instance().getFiled(rootPath);
	
	// The template mixes $-expressions with <% %> scriptlets that loop over the incident's
	// mandatoryAlertSet.
	templateText= "$incident.incidentDescription <hr>\r\n" +
			"告警 <% for ( alert in incident.mandatoryAlertSet ) {%> \r\n" +
			" [$alert.devName , $alert.nodeTypes , $alert.title]" +
			"<br/>" +
			"<% } %>";
	        
		 System.out.println (TemplateHelp.instance().templateStrTest(templateText));
		 
		 // The constructor is private, so only code inside this class can make a separate
		 // instance, and its field cache is not shared with instance().
		 TemplateHelp th=new TemplateHelp();
		 List<String> li= th.getTemplateFileNameList(rootPath, "Email");
		 System.out.println(li);
		 th.getTemplateText(rootPath,"Email", "Email");
		 th.saveTemplate(rootPath,"Email", "test", "templateText---$vars.Test");

	}
}
