/*
 * Reads an escrituração text file, whose lines are records such as |0000|...|, through a read-only
 * RandomAccessFile and builds an Escrituracao from its header. lerEscrituracao takes a date from
 * the first line to pick the descriptor and version, then criarEscrituracao pulls named fields
 * from record 0000, and from 0035 when needed, mapping each name to a column through the
 * descriptor metadata. The read position, the last line read and the last requested id live in the
 * object and are shared by every lookup, so records should be requested in ascending id order.
 * fechar releases the handle.
 */
package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumLeiauteEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumNaturezaPJ;
import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumTipoEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.serpro.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.serpro.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.serpro.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.serpro.vepxml.nucleo.util.UtilData;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.List;

/**
 * Esta classe gerencia a abertura do arquivo de escrituração
 * 
 */

public class ArquivoEscrituracao extends UtilArquivos {
	
	private static final long serialVersionUID = 1L;
	/**
	 * The one read-only handle, opened in the constructor; its position is the cursor shared by
	 * every reader method between calls.
	 */
	private RandomAccessFile arquivo = null;
	private String caminhoArquivo = null;
	/**
	 * Line returned by the latest lerRegistro call, which lerCampoRegistroAtual splits again
	 * without touching the file.
	 */
	private String registroAtual = null;
	private String idRegistroAtual = null;
	/**
	 * The object itself is passed to RandomAccessFile, so UtilArquivos is a File built from the
	 * same path. A FileNotFoundException becomes an access exception naming the path, and
	 * caminhoArquivo is set only once the open has succeeded.
	 */
	public ArquivoEscrituracao(String caminhoArqEscrituracao) throws ExcecaoAcessoArquivo, ExcecaoLeituraEscrituracao {
		super(caminhoArqEscrituracao);
		
		try {
			arquivo = new RandomAccessFile(this, "r");
			this.caminhoArquivo = caminhoArqEscrituracao;
		} catch (FileNotFoundException e){
			throw FabricaExcecoes.criarExcecaoAcessoArquivo(String.format(Mensagens.ARQUIVO_NAO_ENCONTRADO.getMensagem(), caminhoArqEscrituracao), e);
		}
	}
	
	/**
	 * Looks only at the last byte: LF or CR gives true and rewinds to the start. On an empty file
	 * the seek target is -1, which RandomAccessFile rejects with an IOException, reported as an
	 * access exception.
	 */
	public boolean terminaComQuebraLinha() throws ExcecaoAcessoArquivo, ExcecaoLeituraEscrituracao {
		try {
			arquivo.seek(arquivo.length()-1);
			int ultimo = arquivo.read();
			if (ultimo == 0x0A || ultimo == 0x0D) {
				arquivo.seek(0);
				return true;
			}
			else {
				return false;
			}
		}
		catch (IOException e) {
			throw FabricaExcecoes.criarExcecaoAcessoArquivo(String.format(Mensagens.ERRO_LEITURA_ARQUIVO
					.getMensagem(), this.caminhoArquivo), e);
		}
	}
	/**
	 * Busca e retorna o registro desejado pelo idRegistro e não percorre o arquivo mais de uma vez
	 * 
	 * @param idRegistro
	 * @return O registro procurado.
	 * @throws ExcecaoAcessoArquivo
	 * @throws ExcecaoLeituraEscrituracao
	 */
	public String lerRegistro(String idRegistro) throws ExcecaoAcessoArquivo, ExcecaoLeituraEscrituracao {
		try {
			String registro;
			
			// Reading only moves forward: it rewinds only when the requested id sorts before the
			// last one requested, found or not, so ids requested in ascending order take one pass.
			if (this.idRegistroAtual!=null && idRegistro.compareTo(this.idRegistroAtual)<0)
				this.arquivo.seek(0);
			
			// Record 0000 is not searched for: only the next line is read and kept if it starts
			// with |0000|, so the cursor must be at the start of the file, as lerDataDoArquivo
			// leaves it.
			if (!idRegistro.equals("0000")) {
				// Other ids scan forward until a line starts with |id| or the file ends; from a
				// fresh start with lines |0000|, |0030|, |0035|, asking for 0035 reads three
				// lines.
				do {
					registro = this.arquivo.readLine();
				}
				while (registro!=null && !registro.startsWith("|" + idRegistro + "|"));
			}
			else {
				registro = this.arquivo.readLine();
				if (registro!=null && !registro.startsWith("|0000|"))
					registro = null;
			}
			// On a failed search registroAtual is set to null before the exception is thrown.
			this.registroAtual = registro;
			this.idRegistroAtual = idRegistro;
			
			if (registro == null) {
				throw FabricaExcecoes.criarExcecaoLeitura(String.format(Mensagens.REGISTRO_NAO_ENCONTRADO.getMensagem(), idRegistro));
			}
			return registro;
		}
		catch (IOException e) {
			throw FabricaExcecoes.criarExcecaoAcessoArquivo(String.format(Mensagens.ERRO_LEITURA_ARQUIVO
					.getMensagem(), this.caminhoArquivo), e);
		}
	}
	
	/**
	 * Goes through lerRegistro, which also makes the found line the current record for later
	 * lerCampoRegistroAtual calls; both exception types propagate unchanged.
	 */
	public String lerCampoDoRegistro(String nomeRegistro, String nomeCampo, DescritorEscrituracao descritor) throws ExcecaoLeituraEscrituracao, ExcecaoAcessoArquivo {
		try {
			String regBuffer = this.lerRegistro(nomeRegistro);
			return lerCampoPorRegistro(nomeCampo, regBuffer, descritor);
		}
		catch (ExcecaoAcessoArquivo e) {
			throw e;
		}
		catch (ExcecaoLeituraEscrituracao e) {
			throw e;
		}
	}

	/**
	 * Faz um Split pelo caracter '|' e busca o valor do campo requisitado do registro.
	 * @param nomeCampo nome do campo para obter o valor
	 * @param registro registro de onde será feito o split
	 * @param descritor descritor utilizado para localizar o campo
	 * @return o valor do campo requisitado.
	 * @throws ExcecaoLeituraEscrituracao 
	 */
	private String lerCampoPorRegistro(String nomeCampo, String registro, DescritorEscrituracao descritor) throws ExcecaoLeituraEscrituracao {
		// A limit of -1 keeps trailing empty strings, so empty fields at the end of a line still
		// take a column; index 0 is the empty text before the leading pipe and index 1 the record
		// id.
		String[] campos = registro.split("\\|", -1);
		
		String nomeRegistro = campos[1];
		MetadadosRegistro metadataRegistro = descritor.getMetadadosRegistro(nomeRegistro);
		List<MetadadosCampo> listaCampos = metadataRegistro.getMetadadosCampos();

		// Metadata position i maps to column i+1: for |0000|A|B|, campos is ["", "0000", "A", "B",
		// ""], so the field at position 1 yields A.
		for (int i = 0; i < listaCampos.size(); i++) {
			MetadadosCampo metadadosCampo = listaCampos.get(i);
			if (metadadosCampo.getId().equals(nomeCampo)) {
				// A matching name whose column lies past the end of the line does not return; the
				// loop goes on and, with no later match, ends in CAMPO_NAO_ENCONTRADO.
				if (i+1 < campos.length)
					return campos[i+1];
			}
			
		}
		
		throw FabricaExcecoes.criarExcecaoLeitura(String.format(Mensagens.CAMPO_NAO_ENCONTRADO.getMensagem(), nomeCampo, nomeRegistro));
	}
	
	/**
	 * Must follow a successful lerRegistro or lerCampoDoRegistro, since it reads only the kept
	 * line.
	 */
	public String lerCampoRegistroAtual(String nomeCampo, DescritorEscrituracao descritor) throws ExcecaoLeituraEscrituracao {
		return lerCampoPorRegistro(nomeCampo, this.registroAtual, descritor);
	}
	
	/**
	 * Fecha o arquivo i/o
	 * 
	 * @throws ExcecaoAcessoArquivo
	 */
	public void fechar() throws ExcecaoAcessoArquivo {
		try {
			// Once closed, any later seek or read raises IOException and surfaces as an access
			// exception.
			this.arquivo.close();
		}
		catch (IOException e) {
			throw FabricaExcecoes.criarExcecaoAcessoArquivo(String.format(Mensagens.ERRO_LEITURA_ARQUIVO
					.getMensagem(), this.caminhoArquivo), e);
		}
	}

	/**
	 * The date from lerDataDoArquivo selects the EnumXmlDescritorEscrituracao in force for it,
	 * whose id and current version go to criarEscrituracao; the cursor reset done by
	 * lerDataDoArquivo is what the 0000 read there relies on.
	 */
	public Escrituracao lerEscrituracao() throws ExcecaoAcessoArquivo, ExcecaoLeituraEscrituracao, ExcecaoDescritor {
		Date data = this.lerDataDoArquivo();
		EnumXmlDescritorEscrituracao xmlDescritorVigente = EnumXmlDescritorEscrituracao.get(data);
        if (xmlDescritorVigente != null) {
            return criarEscrituracao(xmlDescritorVigente.getIdDescritor(), xmlDescritorVigente.getVersaoVigente());
        } else {
        	throw FabricaExcecoes.criarExcecaoLeitura(Mensagens.DESCRITOR_NAO_ENCONTRADO.getMensagem());
        }
	}

	/**
	 * Record 0000 is read once, its other fields come from the kept line, and 0035 comes last, so
	 * requests stay ascending and the file is not rewound. Reading errors are rewrapped as
	 * ERRO_LEITURA_ESCRITURACAO, a newline and the original message; access errors get the read
	 * message with the path; ExcecaoDescritor passes through.
	 */
	public Escrituracao criarEscrituracao(int identificadorDoDescritor, int versaoDescritor)
			throws ExcecaoAcessoArquivo, ExcecaoLeituraEscrituracao, ExcecaoDescritor {
		
		Escrituracao escrituracao = new Escrituracao();
        DescritorEscrituracao descritor = null;
        try {
        	descritor = EnumXmlDescritorEscrituracao.get(identificadorDoDescritor).getDescritorPelaVersao(versaoDescritor);
        	
			escrituracao.setLocalizacaoArquivo(this.caminhoArquivo);
            
			escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(identificadorDoDescritor));
            escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoDescritor);
            
            escrituracao.setCnpj(lerCampoDoRegistro("0000", "CNPJ", descritor));
            escrituracao.setNomeContribuinte(lerCampoRegistroAtual("NOME", descritor));
            String dataStr = lerCampoRegistroAtual("DT_INI", descritor);
            // Each date is checked before conversion, and the error names record and field, such
            // as (0000 DT_INI).
            if (!UtilData.isDataValida(dataStr)) {
    			throw FabricaExcecoes.criarExcecaoLeitura(String
    					.format(MensagemValidacao.DATA_INVALIDA.getMensagem()
    							+ " (0000 DT_INI)"));
    		}
			escrituracao.setDataInicial(UtilData.converterData(dataStr));
			dataStr = lerCampoRegistroAtual("DT_FIN", descritor);
			if (!UtilData.isDataValida(dataStr)) {
    			throw FabricaExcecoes.criarExcecaoLeitura(String
    					.format(MensagemValidacao.DATA_INVALIDA.getMensagem()
    							+ " (0000 DT_FIN)"));
    		}
            escrituracao.setDataFinal(UtilData.converterData(dataStr));
            try {
                // Any failure here, from a non-numeric value to anything thrown by the lookup or
                // setter, becomes VALOR_INVALIDO for TIPO_ESCRIT.
                EnumTipoEscrituracao tipoEsc = EnumTipoEscrituracao.get(Integer.valueOf(lerCampoRegistroAtual("TIPO_ESCRIT", descritor)));
                escrituracao.setTipoEscrituracao(tipoEsc);
            } catch (Exception e) {
                throw FabricaExcecoes.criarExcecaoLeitura(String
    					.format(MensagemValidacao.VALOR_INVALIDO.getMensagem()
    							+ " (0000 TIPO_ESCRIT)"));
            }
            // The layout is chosen from the final date, so DT_FIN has to be set before this line.
            escrituracao.setLeiaute(EnumLeiauteEscrituracao.get(escrituracao.getDataFinal()));
            
			String naturezaEscrituracaoStr = lerCampoRegistroAtual("IND_SIT_ESP", descritor);

			// An empty IND_SIT_ESP leaves the nature null; non-numeric text becomes
			// CAMPO_NAO_NUMERICO.
			if ("".equals(naturezaEscrituracaoStr)) {
				escrituracao.setNaturezaEscrituracao(null);
			}
			else {
				try {
					int naturezaEscrituracao = Integer.parseInt(naturezaEscrituracaoStr);
					escrituracao.setNaturezaEscrituracao(naturezaEscrituracao);
				}
				catch (NumberFormatException e) {
					throw FabricaExcecoes.criarExcecaoLeitura(String
						.format(Mensagens.CAMPO_NAO_NUMERICO.getMensagem(), "IND_SIT_ESP", "0000"));
				}
			}
			
			escrituracao
					.setNumeroReciboAnterior(lerCampoRegistroAtual("NUM_REC_ANTERIOR", descritor));
			// COD_SCP is read only when IND_NAT_PJ equals the SOCIEDADE_CONTA_PARTICIPACAO code,
			// and that read makes 0035 the current record.
			if (lerCampoRegistroAtual("IND_NAT_PJ", descritor).equals(
					EnumNaturezaPJ.SOCIEDADE_CONTA_PARTICIPACAO.getCodigo())) {
				escrituracao.setCod_scp(lerCampoDoRegistro("0035", "COD_SCP", descritor));
			}
			
			return escrituracao;
		}
		catch (ExcecaoAcessoArquivo e) {
			throw FabricaExcecoes.criarExcecaoAcessoArquivo(String.format(Mensagens.ERRO_LEITURA_ARQUIVO
					.getMensagem(), this.caminhoArquivo), e);
		}
		catch (ExcecaoLeituraEscrituracao e) {
			throw FabricaExcecoes.criarExcecaoLeitura(Mensagens.ERRO_LEITURA_ESCRITURACAO
					.getMensagem()
					+ "\n" + e.getMessage());
		}
	}

	/**
	 * Lê a data final (DT_FIN) do registro 0000 da primeira linha do
	 * arquivo.
	 * 
	 * @return Date
	 * @throws ExcecaoAcessoArquivo
	 * @throws ExcecaoLeituraEscrituracao
	 */
	public Date lerDataDoArquivo() throws ExcecaoAcessoArquivo, ExcecaoLeituraEscrituracao {
		try {
			String linha = null;
			try {
				// Resetting before and after the read lets this run at any point and leaves the
				// cursor at the start.
				this.arquivo.seek(0);
				linha = this.arquivo.readLine();
				this.arquivo.seek(0);
			}
			catch (IOException e) {
				throw FabricaExcecoes.criarExcecaoAcessoArquivo(String.format(Mensagens.ERRO_LEITURA_ARQUIVO
						.getMensagem(), this.caminhoArquivo), e);
			}
			if (linha != null && linha.startsWith("|0000|")) {
				int i = 0;
				int qtdPipe = 0;
				// Stops just past the seventh pipe; for |0000|a|b|c|d|e|f|, i then points at f.
				while (i < linha.length() && qtdPipe < 7) {
					if (linha.charAt(i) == '|')
						qtdPipe++;
					i++;
				}
				// Requires i+8 below the length, meaning the eight date characters plus at least
				// one after them; otherwise, or for a line that is not a 0000 record,
				// REGISTRO_0000_INVALIDO is raised.
				if (qtdPipe == 7 && i + 8 < linha.length()) {
					String dt = linha.substring(i, i + 8);
					if (UtilData.isDataValida(dt)) {
						return UtilData.converterData(dt);
					}
					else {
		    			throw FabricaExcecoes.criarExcecaoLeitura(String
		    					.format(MensagemValidacao.DATA_INVALIDA.getMensagem() + " (0000 DT_FIN)"));
		    		}
				}
			}
			throw FabricaExcecoes.criarExcecaoLeitura(Mensagens.REGISTRO_0000_INVALIDO
					.getMensagem());
		}
		catch (ExcecaoLeituraEscrituracao e) {
			throw FabricaExcecoes.criarExcecaoLeitura(Mensagens.ERRO_LEITURA_ESCRITURACAO.getMensagem()
					+ "\n" + e.getMessage());
		}

	}
}
