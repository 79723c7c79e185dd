/*
 * Builds and shows a dialog that presents one attribute's description as read-only, word-wrapped
 * text. The constructor does all the work. It lays out a scroll pane and a text area at fixed
 * bounds and reads the description through DbAccessReadExpAttribute. It converts the text with
 * replaceSQLWithChars, adds a close button, centers the window and makes it visible. Any exception
 * along the way is shown as a call-stack message and is not thrown to the caller.
 */
package n4e.core.system;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import n4e.core.controls.AWTextAreaPopUp;
import n4e.core.dbaccess.DbAccessReadExpAttribute;
import n4e.core.list.List4SysUser;
import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4String;
import n4e.core.tool.Tool4Throwable;

public class AttHelp extends JDialog implements ActionListener {

  // buttons
  private JButton          btnClose;
  private AWTextAreaPopUp  taDocumentation;
  private List4SysUser     sysUser;
  private Tool4Dialog      t4dialog;
  private Tool4String      t4s;

  //constructor
  public AttHelp(JFrame frame,String att_uid,String headline,List4SysUser sysUser) {
     super(frame,headline);
     try   {
           this.t4dialog = new Tool4Dialog(null);
           t4s      = new Tool4String();
           this.sysUser = sysUser;
           setDefaultCloseOperation(DISPOSE_ON_CLOSE);
           setBackground(Color.lightGray);
           setSize(new Dimension(407,395));
           Font fontStandard  = new Font("Dialog", Font.PLAIN, 12);
           setFont(fontStandard);

           //set a content pane
           Container c = getContentPane();
           // A null layout means each component sits exactly at its setBounds values, and resizing
           // the dialog does not move them.
           c.setLayout(null);
           c.setSize(new Dimension(400,370));

           Font fontStandard16  = new Font("Dialog", Font.PLAIN, 16);

           taDocumentation = new AWTextAreaPopUp(120,300,2);
           taDocumentation.setBounds(10,10,370,300);
           taDocumentation.setFont(fontStandard16);
           taDocumentation.setLineWrap(true);
           taDocumentation.setWrapStyleWord(true);
           taDocumentation.setEditable(false);
           JScrollPane scrollPane = new JScrollPane(taDocumentation); // erzeuge TextField mit ScrollBar
           scrollPane.setViewportView(taDocumentation);               // Fuege TextField zum ViewPort
           scrollPane.setBounds(10,10,370,300);
           c.add(scrollPane);

           // read attribute documentation
           DbAccessReadExpAttribute att = new DbAccessReadExpAttribute(sysUser,att_uid,"description",null,null);
           // On a read error the constructor returns before the close button is added and before
           // center and setVisible run, so the window is never shown.
           if(att.errCode != 0)
             {
             t4dialog.showException(att.errCode+"\r\n"+att.errMess);
             return;
             }
           taDocumentation.setText(t4s.replaceSQLWithChars(att.getDescription()));

           // close button
           btnClose = new JButton("close");
           btnClose.setBounds(310,325,72,20);
           btnClose.setFont(new Font("Dialog", Font.PLAIN, 12));
           btnClose.addActionListener(this);
           c.add(btnClose);

           center();
           setVisible(true);
           }
    catch(Exception ex) {
          t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
          }
     }

  //positioniert das Formular genau mittig
  private void center() {
          Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
          // Centers on the full screen size with integer division: on a 1920x1080 screen the
          // 407x395 dialog is placed at (756, 342).
          setLocation((dim.width - getWidth()) / 2 ,
                      (dim.height - getHeight()) / 2);
          }

  @Override
  public void actionPerformed(ActionEvent e) {
     // Only the close button registers this listener, and dispose here releases the window just as
     // DISPOSE_ON_CLOSE does.
     if( e.getSource() == btnClose) {
          dispose();
          }
     }

}
