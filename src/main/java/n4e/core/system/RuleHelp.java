package n4e.core.system;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import n4e.core.controls.AWTableCellRenderer;
import n4e.core.controls.AWTableModel;
import n4e.core.database.DatabaseDatasetLoader;
import n4e.core.database.DatabaseSQLResultSet;
import n4e.core.database.DbAccessRead;
import n4e.core.dbaccess.DbAccessReadExpCodomain;
import n4e.core.dbaccess.DbAccessReadExpCondition;
import n4e.core.dbaccess.DbAccessReadExpRule;
import n4e.core.list.List4SysUser;
import n4e.core.screen.DataSite;
import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4ExpertSystem;
import n4e.core.tool.Tool4String;
import n4e.core.tool.Tool4Throwable;

/**
 * Dialog for one rule with three parts: conditions that already have a context value, conditions
 * still without one, and the result text. Its titles come from messages indexes 0 to 5.
 */
public class RuleHelp extends JDialog
                         implements ActionListener
{
  // integer for buttons
  public final static int BUTTON_CHOOSE = 16;   // "select button" in table
  public final static int BUTTON_USE = 0;
  public final static int BUTTON_USE_AND_DELETE = 9;
  public final static int BUTTON_USE_LIST_AND_DELETE = 25;
  public final static int BUTTON_DELETE = 1;
  /**
   * BUTTON_NO matches no branch in createTable, so a table built with it gets no button column.
   */
  public final static int BUTTON_NO = 18;

  // label
  private JLabel lblRule;
  private JLabel lblResult;

  // tables and buttons
  public AWTableModel  modRuleData;
  private AWTableModel  modRuleNoData;
  private JButton          btnClose;

  // stuff needed for tables
  public  int              control_column;
  public  int              label_column;
  public  int              label_line;
  public  int              label_line_count;
  public  int              label_width;
  public  int              label_hight;
  public  int              control_width;
  public  int              control_hight;
  public  JScrollPane      tableScrollPane;
  /**
   * When true, createTable turns auto-resize off and always shows a horizontal scrollbar.
   */
  public  boolean set_horizontal_scrollbar = false;
  // params
  private List4SysUser sysUser;
  /**
   * Must hold at least five entries (indexes 0 to 4) for the constructor; index 5 is read only
   * when the rule has an ELSE condition.
   */
  private ArrayList    messages;
  // other params
  private String database;
  // tools
  private Tool4Dialog           t4dialog;
  private Tool4ExpertSystem     expsys;
  private Tool4String           t4s;
  private DataSite              site;
  private DatabaseDatasetLoader dsl;

  //constructor
  public RuleHelp(
                    JFrame             frame,
                    DataSite           site,
                    String             rule_uid,
                    long               ruleid,
                    String             headline,
                    Tool4ExpertSystem  expsys,
                    ArrayList          messages,
                    List4SysUser       sysUser,
                    String             database
                 )
   {
     super(frame,headline);
     try   {
           this.site = site;
           this.dsl = new DatabaseDatasetLoader();
           this.label_column = 20;
           // Starting at -10 puts the first createLabel title at y=20, because createLabel first
           // adds label_line_count (30).
           this.label_line = -10;
           this.label_line_count = 30;
           this.label_hight = 26;
           this.label_width = 400;
           this.control_column = 100;
           this.control_hight = 26;
           this.control_width = 400;
           this.sysUser = sysUser;
           this.messages   = messages;
           this.database   = database;
           setDefaultCloseOperation(DISPOSE_ON_CLOSE);
           setBackground(Color.lightGray);
           setSize(new Dimension(700,500));
           Font fontStandard  = new Font("Dialog", Font.PLAIN, 12);
           setFont(fontStandard);
           t4dialog = new Tool4Dialog(null);
           this.expsys = expsys;
           t4s = new Tool4String();
           //set a content pane
           Container c = getContentPane();
           c.setLayout(null);
           c.setSize(new Dimension(700,500));

           // label about current rule
           createLabel(
                         c,
                         (String)this.messages.get(0) // title of current rule
                      );
           // Each title and field pair advances the line twice, once inside createLabel and once
           // here. Here the title sits at 20 and lblRule at 50.
           label_line += label_line_count;
           this.lblRule = createLabelField(c,label_column,600, false);
           lblRule.setForeground(Color.BLUE);

           // table RuleData
           createLabel(
                         c,
                         (String)this.messages.get(1) // title for table RuleData
                      );

           label_line += label_line_count;
           // One comma-separated entry taken from messages index 2. Both tables share it, so they
           // get the same header columns.
           ArrayList field_list = new ArrayList();
           field_list.add(this.messages.get(2));
           // With data_list null the tokens are used as headers as they stand. BUTTON_USE appends
           // a 70 px column headed by msg0019.
           this.modRuleData = createTable(
                                           "RuleData"    // name of table
                                           ,c             // Container
                                           ,null          // list with DbAccess data to read
                                           ,field_list    // list with table fields, comma separated
                                           ,10            // left
                                           ,label_line    // top
                                           ,660           // width
                                           ,100           // hight
                                           ,BUTTON_USE    // kind of button column
                                           ,null          // flag per row
                                           ,null          // second flag for button
                                           ,null          // status for cell renderer
                                           ,null          // column widths
                                         );
           // The title is placed at 80 and this table at 110. Adding 80 here plus the 30 in
           // createLabel puts the next title at 220, 10 px below the table bottom at 210.
           label_line += 80; // table height + little gap

           // table RuleNoData
           createLabel(
                         c,
                         (String)this.messages.get(3) // title for table RuleNoData
                      );

           label_line += label_line_count;
           // This table has its title at 220 and its top at 250. With BUTTON_NO it has only the
           // text column, so its rows are one element long.
           this.modRuleNoData = createTable(
                                           "RuleNoData"    // name of table
                                           ,c             // Container
                                           ,null          // list with DbAccess data to read
                                           ,field_list    // list with table fields, comma separated
                                           ,10            // left
                                           ,label_line    // top
                                           ,660           // width
                                           ,100           // hight
                                           ,BUTTON_NO    // number for button
                                           ,null          // flag per row
                                           ,null          // second flag for button
                                           ,null          // status for cell renderer
                                           ,null          // column widths
                                         );
           // The result title lands at 360 and lblResult at 390, which keeps it above the close
           // button at 430.
           label_line += 80; // table height + little gap

           // label about result
           createLabel(
                         c,
                         (String)this.messages.get(4) // title for result
                      );
           label_line += label_line_count;
           this.lblResult = createLabelField(c,label_column,600, false);

           // close button
           btnClose = new JButton("close");
           btnClose.setBounds(600,430,72,20);
           btnClose.setFont(new Font("Dialog", Font.PLAIN, 12));
           btnClose.addActionListener(this);
           c.add(btnClose);

           center();
           // showRule runs before setVisible so the dialog opens already filled. If showRule
           // returns early after a read error, the dialog is still shown with the parts not yet
           // filled left empty.
           showRule(rule_uid,ruleid);
           setVisible(true);
           }
     catch(Exception ex) { t4dialog.showException(Tool4Throwable.getCallStackOut(ex)); }
     }


  // show table with correct data-------------------------------------------
   private void showRule(
                            String rule_uid,
                            long ruleid
                         )
     throws Exception
     {
     // get rule description

     DbAccessReadExpRule rule   = null;
     // Without a uid the rule is found by ruleid, and its uid is then taken for the condition
     // query below.
     if(rule_uid == null)
       {
       rule   = new DbAccessReadExpRule(this.sysUser,null,"ruleid,description",null,null
                                                                                        ,"ruleid="+ruleid);
       rule_uid = rule.getUniqueid();
       }
     else  { rule   = new DbAccessReadExpRule(this.sysUser,rule_uid,"ruleid,description",null,null); }
      if(rule.errCode != 0)
        {
        t4dialog.showException(rule.errCode+"\r\n"+rule.errMess);
        return;
        }
     lblRule.setText(rule.getRuleid()+" "+rule.getDescription());
     // get all conditions related to this rule
     ArrayList cons =  dsl.getDataSetRead(
                                             this.sysUser                                                                                                 // current sysuser
                                             ,"ExpCondition"                                                                                              // main table name
                                             ,"condition,operator,operand"                                                                                // fields from main table
                                             ,"idexpattribute(name,description,codomain)"                                    // linked tables with fields
                                             ,null                                                                                                        // additional conditions
                                             ,"idexprule='"+String.valueOf(rule_uid).replace("'", "''")+"'"                                     // first where clause
                                             ,"sort"                                        // first order by clause
                                             ,this.database                                         // name of current database on server
                                           );

        // show the conditions for which we have values
        // ndx --> array index
        this.modRuleData.resetKeyList();
        int len = cons.size();
        for(int ndx=0;ndx<len;ndx++)
          {
          DbAccessReadExpCondition con = (DbAccessReadExpCondition)cons.get(ndx);
          // THEN and ELSE conditions are not listed here; they feed the result text below. A
          // condition is shown only when its attribute has a context value.
          if(con.errCode == 0 && 
             !con.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff5")&&
             !con.getCondition().equals("12c5e122:13cf85acfca:-8000")&&
             this.expsys.getContextListValue(con.getMyDbAccessReadExpAttribute().getUniqueid()) != null)
            {
            this.modRuleData.addKey(con.getUniqueid());
            Object[] row = new Object[2];
            String condition  = con.getMyDbAccessReadExpAttribute().getDescription();
            String value      = this.expsys.getContextListFirstValue(con.getMyDbAccessReadExpAttribute().getUniqueid());
            String codomain_uid   = con.getMyDbAccessReadExpAttribute().getCodomain();
            // For attributes with the codomain "set" the context value is a codomain uid, resolved
            // here to its stored text.
            if(codomain_uid.equals("-72c8c14d:13cbf89ea6b:-7ffc"))
              {
              value   = getCodomainByUid(value);
              }

            // "true" and "false" fill the placeholders @value1@, @value2@, @value3@ and @value5@
            // with the positive or the negated word forms. Any other value goes into @value4@.
            if(value.equals("true"))
            {
              condition = t4s.replaceString(condition,"@value1@","ein");
              condition = t4s.replaceString(condition,"@value2@","eine");
              condition = t4s.replaceString(condition,"@value3@","");
              condition = t4s.replaceString(condition,"@value5@","einen");
            }
            else
            {
              if(value.equals("false"))
              {
                condition = t4s.replaceString(condition,"@value1@","kein");
                condition = t4s.replaceString(condition,"@value2@","keine");
                condition = t4s.replaceString(condition,"@value3@","nicht");
                condition = t4s.replaceString(condition,"@value5@","keinen");
              }
              else
              {
                condition = t4s.replaceString(condition,"@value4@",value);
              }
            }

            condition = t4s.replaceSQLWithChars(condition);
            row[0] = condition;
            // This second cell fills the use-button column that createTable added.
            row[1] = "";
            this.modRuleData.addRow(row);
            }
         }

       // show the conditions for which we have no values
       // ndx --> array index
       this.modRuleNoData.resetKeyList();
       for(int ndx=0;ndx<len;ndx++)
         {
         DbAccessReadExpCondition con = (DbAccessReadExpCondition)cons.get(ndx);
         // This table leaves out the THEN and ELSE conditions too. A condition is shown only when
         // its attribute has no context value.
         if(con.errCode == 0 && 
            !con.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff5")&&
            !con.getCondition().equals("12c5e122:13cf85acfca:-8000")&&
            this.expsys.getContextListValue(con.getMyDbAccessReadExpAttribute().getUniqueid()) == null)
           {

           this.modRuleNoData.addKey(con.getUniqueid());
           Object[] row = new Object[1];
           String condition      = con.getMyDbAccessReadExpAttribute().getDescription();
           // The operator is shown by its KeyWord name, which is "" when no KeyWord row matches.
           String operator       = getKeyWordNameByUid(con.getOperator());
           String value          = con.getOperand();
           String codomain_uid   = con.getMyDbAccessReadExpAttribute().getCodomain();
           // For the codomain "set" the operand is resolved to its stored text and the operator is
           // dropped, so only that text replaces @value4@.
           if(codomain_uid.equals("-72c8c14d:13cbf89ea6b:-7ffc") )
             {
             value   = getCodomainByUid(value);
             operator  = null;
             }

           if(value.equals("true"))
             {
						 condition = t4s.replaceString(condition,"@value1@","ein");
						 condition = t4s.replaceString(condition,"@value2@","eine");
             condition = t4s.replaceString(condition,"@value3@","");
             condition = t4s.replaceString(condition,"@value5@","einen");
             }
           else
             {
             if(value.equals("false"))
               {
               condition = t4s.replaceString(condition,"@value1@","kein");
               condition = t4s.replaceString(condition,"@value2@","keine");
               condition = t4s.replaceString(condition,"@value3@","nicht");
               condition = t4s.replaceString(condition,"@value5@","keinen");
               }
             else  { condition = t4s.replaceString(condition,"@value4@",(operator == null) ? value : operator+" "+value); }
             }

           condition = t4s.replaceSQLWithChars(condition);
           row[0] = condition;

           this.modRuleNoData.addRow(row);
           }
         }

       // The result text comes only from the THEN and ELSE conditions. Pieces are appended in
       // "sort" order with no separator between conditions.
       String result = "";
        for(int ndx=0;ndx<len;ndx++)
          {
          DbAccessReadExpCondition con = (DbAccessReadExpCondition)cons.get(ndx);
          if(con.errCode == 0)
            {
            if(con.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff5"))
              {
              result += con.getMyDbAccessReadExpAttribute().getName();
              result += " " + getKeyWordNameByUid(con.getOperator());
              if(con.getMyDbAccessReadExpAttribute().getCodomain().equals("-72c8c14d:13cbf89ea6b:-7ffc"))
                {
                // Here the operand is a codomain uid. A read error ends showRule before lblResult
                // is set, so the result label stays empty.
                DbAccessReadExpCodomain cod = new DbAccessReadExpCodomain(this.sysUser,con.getOperand(),"value",null,null);
                if(cod.errCode != 0)
                  {
                  t4dialog.showException(cod.errCode+"\r\n"+cod.errMess);
                  return;
                  }
                result += " " + cod.getValue();
                }
              else { result += " " + con.getOperand(); }
              }

              // messages index 5 is read only here, as a prefix for each ELSE condition.
              if(con.getCondition().equals("12c5e122:13cf85acfca:-8000"))
                {
                result += this.messages.get(5);
                result += con.getMyDbAccessReadExpAttribute().getName();
                result += " " + getKeyWordNameByUid(con.getOperator());
                result += " " + (con.getMyDbAccessReadExpAttribute().getCodomain().equals("-72c8c14d:13cbf89ea6b:-7ffc") ? getCodomainByUid(con.getOperand()) : con.getOperand());
                }
            }
          }
        lblResult.setText(result);
       }


   //positioniert das Formular genau mittig
   private void center()
   {
           Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
           // The dialog is 700x500, so on a 1920x1080 screen it is placed at (610, 290).
           setLocation((dim.width - getWidth()) / 2 ,
                       (dim.height - getHeight()) / 2);
   }


   @Override
   public void actionPerformed(ActionEvent e)
   {
     // Only the close button registers this listener.
     if( e.getSource() == btnClose)
        {
        dispose();
        }
   }

  public JLabel createLabel(
                              Container pnl,
                              String text
                           )
    {
    JLabel label = new JLabel(text);
    // label_line is advanced before placing, so each title sits label_line_count below the
    // previous line.
    label_line += label_line_count;
    label.setFont(GlobalsDialog.fontStandardBig);
    label.setBounds(label_column,label_line,label_width,label_hight);
    pnl.add(label);
    return label;
    }

  // -----------------------------------------------
  public JLabel createLabelField(
                                    Container  pnl,
                                    int column,
                                    int width,
                                    boolean numeric
                              )
    {
    // Placed at the current label_line without advancing it. A column or width of 0 falls back to
    // control_column or control_width, and numeric fields are right-aligned.
    JLabel label = new JLabel("");
    label.setFont(GlobalsDialog.fontStandardBig);
    if(column == 0) { column = control_column; }
    if(width  == 0) { width  = control_width; }
    label.setBounds(column, label_line,width,control_hight);
    if(numeric) { label.setHorizontalAlignment(SwingConstants.RIGHT); }
    pnl.add(label);

    return label;
    }

  // ---------------------------------------------------------
  public AWTableModel createTable(
                              String  name,     // name of table
                              Container  pnl,        // container for table
                              ArrayList  data_list,   // the data to read
                              ArrayList  field_list,  // fields to read
                              int        column,      // start column position in container
                              int        row,         // start row position in container
                              int        width,       // width of table
                              int        height,      // height of table
                              int        work_button,       // kind of button columns to add
                              String     flag,        // if for each row in table is diffrent flag
                              String     flag2,       // second flag for disable/color button
                              Hashtable  status,      // status for cell renderer
                              Hashtable  column_width// specify cell extend for coulmns
                            )
  throws Exception
    {
    // field_list is required. data_list, when given, must have exactly as many entries as
    // field_list.
    if(data_list == null && field_list == null) { throw new Exception("no valide data available."); }
    if(data_list != null && data_list.size() != field_list.size()) { throw new Exception("not same number of data rows available."); }
    boolean work_with_table_fields = true;
    // Without data_list the tokens become headers as they stand. With it, each token's "label"
    // definition is looked up, and a null or blank label becomes "---".
    if(data_list == null && field_list != null) { work_with_table_fields = false; }

    // create table
    JTable table = new JTable();
    table.setRowHeight(this.control_hight);
    table.setBorder(BorderFactory.createEtchedBorder());
    table.setGridColor(Color.black);
    table.setFont(GlobalsDialog.fontStandardBig);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    table.setName(name);

    table.setBackground(Color.lightGray);
    table.setDefaultRenderer(Object.class, new AWTableCellRenderer(table,status,name));

    // prepare column width
    if(column_width == null) { column_width = new Hashtable(); }

    // create table model and set to table
    AWTableModel model = new AWTableModel(table,this.site);
    table.setModel(model);
    // column_count indexes every added column. For example, one entry "a,b" with
    // BUTTON_USE_LIST_AND_DELETE gives text columns 0 and 1, then use at 70 px, list at 50 px and
    // delete at 50 px.
    int column_count = 0;
    int data_len = field_list.size();
    for(int ndx=0;ndx<data_len;ndx++)
      {
      DbAccessRead data = null;
      if(work_with_table_fields)  { data = (DbAccessRead)data_list.get(ndx); }
      String fields = (String)field_list.get(ndx);
      StringTokenizer st = new StringTokenizer(fields,",");
      while(st.hasMoreTokens())
        {
        if(work_with_table_fields)
          {
          if(data != null)
            {
            String column_header = data.getDefData(st.nextToken(),"label");
            if(column_header != null && column_header.trim().length() > 0)
                                          { model.addColumn(column_header); }
                                    else  { model.addColumn("---"); }
            }
          else { model.addColumn(st.nextToken()); }
          }
        else { model.addColumn(st.nextToken()); }
        column_count++;
        }
      }

    // add special columns to model
    if(work_button == BUTTON_CHOOSE)
      {
      model.addColumn(GlobalsDialog.message.getMessage("msg0010")); column_width.put(new Integer(column_count),new Integer(70)); column_count++;
    }
    // add special columns to model
    if(work_button == BUTTON_USE || work_button == BUTTON_USE_AND_DELETE || work_button == BUTTON_USE_LIST_AND_DELETE)
      {
      model.addColumn(GlobalsDialog.message.getMessage("msg0019")); column_width.put(new Integer(column_count),new Integer(70)); column_count++;
      }
    if(work_button == BUTTON_USE_LIST_AND_DELETE)
      {
      model.addColumn(GlobalsDialog.message.getMessage("msg0020")); column_width.put(new Integer(column_count),new Integer(50)); column_count++;
      }
    if(work_button == BUTTON_DELETE || work_button == BUTTON_USE_AND_DELETE || work_button == BUTTON_USE_LIST_AND_DELETE )
      {
      model.addColumn(GlobalsDialog.message.getMessage("msg0018")); column_width.put(new Integer(column_count),new Integer(50)); column_count++;
      }

    // set fixed column widths
    for(int ndx=0;ndx < column_count;ndx++)
      {
      Integer column_width_ndx = new Integer(ndx);
      if(column_width.containsKey(column_width_ndx))
        {
        int curr_column_width = ((Integer)column_width.get(column_width_ndx)).intValue();
        // Setting the minimum and maximum to the same width keeps auto-resize from changing these
        // columns.
        table.getColumnModel().getColumn(ndx).setMinWidth(curr_column_width);
        table.getColumnModel().getColumn(ndx).setMaxWidth(curr_column_width);
        }
      }

    // add buttons
    switch(work_button)
      {
      case BUTTON_CHOOSE:             model.setChooseButton(); break;
      case BUTTON_USE:                model.setUseButton(flag,flag2); break;
      case BUTTON_DELETE:             model.setDeleteButton(flag,flag2); break;
      case BUTTON_USE_AND_DELETE:     model.setUseButton(flag,flag2);model.setDeleteButton(flag,flag2); break;
      case BUTTON_USE_LIST_AND_DELETE:model.setUseButton(flag,flag2); model.setListButton(); model.setDeleteButton(flag,flag2); break;
      }

    // create scroll pane for table
    this.tableScrollPane = null;
    // Auto-resize is switched off so columns keep their widths and the always-shown horizontal
    // scrollbar has something to scroll.
    if(this.set_horizontal_scrollbar)
      { table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); this.tableScrollPane = new JScrollPane(table,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS); }
    else { this.tableScrollPane = new JScrollPane(table); }
    this.tableScrollPane.setViewportView(table);               // Add table to viewport
    tableScrollPane.setBounds(column, row, width, height);
    pnl.add(tableScrollPane);

    return model;
    }
    
  /**
   * "n4eempty", null and the text "null" all yield "". An unknown uid yields a "no value found"
   * message that contains the uid.
   */
  public String getCodomainByUid(String uid) throws Exception
  {
  if(uid != null && uid.equals("n4eempty")) { return ""; }
  String value; 
  if(uid != null && !uid.equals("null"))
    {
    //db access to sql table
    DatabaseSQLResultSet dbRes = new DatabaseSQLResultSet(this.sysUser.getClientDbsystemforeclient(),null);
    dbRes.setDebug(false);
    value = "no value found with uid: "+uid;
    // quotes in the uid are doubled so they stay inside the string literal
    String query = "SELECT value FROM ExpCodomain WHERE uniqueid='"+uid.replace("'", "''")+"'";
    try {
    ResultSet resultset = dbRes.getResultSet(query);
    if(resultset.next())
      {
      //get data of result set
      //the functions start with 1, not with 0!
      value = resultset.getString(1);
      }
    } finally { dbRes.closeResultSet(); }
    }
  else { value = ""; }
  return value;
  }
  /**
   * Returns "" when no KeyWord row matches. A null uid is queried as the text "null".
   */
  public String getKeyWordNameByUid(String key_uid) throws Exception
  {
  String name = "";
  //db access to sql table
  DatabaseSQLResultSet dbRes = new DatabaseSQLResultSet(this.sysUser.getClientDbsystemforeclient(),null);
  // quotes in the uid are doubled so they stay inside the string literal
  String query = "SELECT name FROM KeyWord WHERE uniqueid='"+String.valueOf(key_uid).replace("'", "''")+"'";
  try {
  ResultSet resultset = dbRes.getResultSet(query);
  if(resultset.next())
    {
    //get data of result set
    //the functions start with 1, not with 0!
    name = resultset.getString(1);
    }
  resultset.close();
  } finally { dbRes.closeResultSet(); }
	return name;
  }
}
